package unnamed;

/**
 * <p>
 * 配置文件键定义<br>
 * </p>
 */
public interface ConfigKeys {
    
    /** 临时文件默认存放路径的配置项键 */
    String TEMP_FILE_PATH_KEY = "selnelor.hiregbin.config.tempFilePath"; //$NON-NLS-1$
}

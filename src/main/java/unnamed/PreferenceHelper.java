/*
 * Reads and writes the temporary-file path preference, keyed by TEMP_FILE_PATH_KEY, through the
 * preference store of the plugin's Activator.
 */
package unnamed;

import com.selnelor.hiregbin.Activator;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * <p>
 * 属性偏好辅助类，提供一系列配置字段的读取和设置方法<br>
 * </p>
 */
public class PreferenceHelper implements ConfigKeys {

    /** 临时文件类型相关配置 */
    public static class TempFileSettings {
        
        /**
         * <P>
         * getTempFilePath
         * </p>
         * 
         * @return
         */
        public static String getTempFilePath() {
            return getPreferenceStore().getString(TEMP_FILE_PATH_KEY);
        }

        /**
         * <P>
         * setTempFilePath
         * </p>
         * 
         * @param value
         */
        public static void setTempFilePath(String value) {
            getPreferenceStore().setValue(TEMP_FILE_PATH_KEY, value);
        }

    }

    /**
     * <P>
     * 获取首选项存储对象！
     * </p>
     * 
     * @return 首选项存储对象
     */
    public static IPreferenceStore getPreferenceStore() {
        Activator activator = Activator.getDefault();
        // When Activator.getDefault yields null there is no store, so null is returned; the
        // TempFileSettings methods use the result without checking it.
        if (null == activator) {
            return null;
        }
        return activator.getPreferenceStore();
    }
}

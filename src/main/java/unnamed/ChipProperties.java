package unnamed;

import com.selnelor.hiregbin.utility.FileUtils;

/**
 * <p>
 * 芯片配置。<br>
 * </p>
 */
public class ChipProperties implements DeviceSetting {


    /**
     * A relative path, resolved through FileUtils.toAbsolutePath.
     */
    static final String CHIP_PROPERTIES_DIR = "Resources/Common/ChipProperties/"; //$NON-NLS-N$
    static final String UNIQUE_ID = "HiReg-5D765B15-8F5B-46DC-9B7C-80322B8F74E4"; //$NON-NLS-N$

    /** 
     * 芯片名称，譬如：Hi3716m_V100R001_aaa
     * <ul>
     * <li>Hi3716：指代芯片型号</li> 
     * <li>V100R001：指代V版本号</li>
     * <li>C01：区分多种使用同一个版本号的其他版本</li>
     * <li>aaa：芯片封装（m、c、e、h）</li>
     * </ul>
     */
    private String chipName;

    /** 记录是否找到芯片配置文件 */
    private boolean chipFileFound;

    /**
     * These default to 0, and only deviceType has a setter.
     */
    private int deviceType;
    private int addressBits;
    private int dataBits;
    private int flags;

    /**
     * Static, so one setting is shared by every ChipProperties instance.
     */
    private static boolean lightDebugOpen;//是否开启Trace工具配置读取逻辑

    /**
     * <P>构造一个 ChipProperties 实例。</p>
     * 
     * @param name 芯片名称
     */
    public ChipProperties(String name) {
        super();

        // The name must be set before loadChipFile, because the file name is built from it. A null
        // name becomes "null.chip" by string concatenation.
        this.chipName = name;

        /* 尝试加载对应芯片对象资源文件 */
        loadChipFile();
    }

    /**
     * <P>检查芯片配置文件是否存在。<br></p>
     * <pre>
     * 1、芯片配置文件均放在"${INSTALL_HOME}\${CHIP_PROPERTIES_DIR}"文件夹；
     * 
     * 2、芯片配置文件组成：chipName属性（Hi3716m_V100R001_aaa）+ .chip扩展名！
     * e.g:Hi3716m_V100R001_aaa.chip
     * </pre>
     * 
     * 
     * @param componentName 芯片名称
     */
    public static void checkChipFileExists(String componentName) {
        String propertiesFile = CHIP_PROPERTIES_DIR + componentName + ".chip"; //NOTCJK //$NON-NLS-N$

        if (!FileUtils.isExists(FileUtils.toAbsolutePath(propertiesFile))) {
            return;
        }
    }

    /**
     * <P>尝试加载芯片配置文件，仅内部使用。<br></p>
     */
    protected void loadChipFile() {
        // Example: chip name "abc" gives "Resources/Common/ChipProperties/abc.chip".
        String propertiesFile = CHIP_PROPERTIES_DIR + chipName + ".chip"; //NOTCJK //$NON-NLS-N$

        if (!FileUtils.isExists(FileUtils.toAbsolutePath(propertiesFile))) {
            // A missing file leaves the other fields at their defaults.
            chipFileFound = false;
            return;
        }
    }

    /**
     * <P>芯片配置文件信息是否存在？！</p>
     * @return the chipFileFound
     */
    public boolean isChipFileFound() {
        return chipFileFound;
    }

    /**
     * <P>芯片名称，譬如：Hi3716m_V100R001_aaa</p>
     * {@inheritDoc}
     */
    @Override
    public String getChipName() {
        return chipName;
    }

    /**
     * <P>address width for burning</p>
     * @return address width
     */
    public int getAddressBits() {
        return addressBits;
    }

    /**
     * <P>Data bits</p>
     * @return the dataBits
     */
    public int getDataBits() {
        return dataBits;
    }

    /**
     * <P>标记</p>
     *
     * @return the flags
     */
    public int getFlags() {
        return flags;
    }

    /**
     * @param type the deviceType to set
     */
    public void setDeviceType(int type) {
        this.deviceType = type;
    }

    /**
     * @return the deviceType
     */
    public int getDeviceType() {
        return deviceType;
    }

    /**
     * <P>getter</p>
     * @return true during trace mode.
     */
    public static boolean isLightDebugOpen() {
        return lightDebugOpen;
    }

    /**
     * <P>setter</p>
     * @param isOpenLightDebug true during trace mode.
     */
    public static void setLightDebugOpen(boolean isOpenLightDebug) {
        // Changes the setting for all instances at once.
        ChipProperties.lightDebugOpen = isOpenLightDebug;
    }

}

package unnamed;

import java.util.ArrayList;

/**
 * <p>
 * Burning parameter description<br>
 * It has to provide chip config file then.<br>
 * <br>
 * <p/>
 */
public class BurnProperties {
    /**
     * Power on, some instructions sent to the chip.
     */
    public static final String PRE_STEP0 = "PRESTEP0";

    /**
     * After remove usb, some instructions sent to the chip.
     */
    public static final String PRE_STEP1 = "PRESTEP1";

    /**
     * DDR initialization code.
     */
    public static final String DDR_STEP0 = "DDRSTEP0";

    /*
     * FV.
     */
    public static final String ADDRESS0 = "ADDRESS0";

    /*
     * Table.
     */
    public static final String ADDRESS1 = "ADDRESS1";

    /**
     * Table partly.
     */
    public static final String ADDRESS1_NOTNUDE = "ADDRESS1_NOTNUDE";

    /**
     * FastBoot kernel.
     */
    public static final String ADDRESS2 = "ADDRESS2";

    /**
     * ST-BOOT2, min(length , 20*1024).
     */
    public static final String FILELEN0 = "FILELEN0";

    /**
     * ST-BOOT2, min(length , 20*1024),do not send ddr chage step.
     */
    public static final String FILELEN1 = "FILELEN1";

    /**
     * FASTBOOT.
     */
    public static final String STEPLEN0 = "STEPLEN0";

    /**
     * ST-BOOT2
     */
    public static final String STEPLEN1 = "STEPLEN1";

    /**
     * Timeout of beginning a burning, can not be empty.<br>
     */
    public static final String STARTFRAMETIMEOUT = "STARTFRAMETIMEOUT";

    /**
     * EMMC flash.
     */
    public static final String EMMC = "EMMC";

    /**
     * Whether to perform poor block check for NAND.
     */
    public static final String BADCHECK = "BADCHECK";

    /**
     * Whether it is a NAND type EMMC chip.
     */
    public static final String TYPE = "TYPE";

    /**
     * Whether the chip has CA.
     */
    public static final String CA = "CA";

    /**
     * Extension flag.
     */
    public static final String EXT = "EXT";

    /**
     * YAFFS filesystem.
     */
    public static final String YAFFS = "YAFFS";

    /**
     * SQUASHFS filesystem.
     */
    public static final String SQUASHFS = "SQUASHFS";

    /**
     * UBIFS filesystem.
     */
    public static final String UBIFS = "UBIFS";

    /**
     * NAND chip list.
     */
    public static final String NANDBURN = "NANDBURN";

    /**
     * Emmc chip list.
     */
    public static final String EMMCBURN = "EMMCBURN";

    /**
     * Support only serial port burning chip.
     */
    public static final String ONLYSERIAL = "ONLYSERIAL";

    /**
     * Not support NAND chip.
     */
    public static final String NOTNAND = "NOTNAND";

    /**
     * Not support SPI chip.
     */
    public static final String NOTSPI = "NOTSPI";

    /**
     * Support EEPROM.
     */
    public static final String EEPROM = "EEPROM";

    /**
     * A key/value pair. The key is fixed at construction and the value can be replaced.
     */
    static class Property {

        /** 属性键代号 */
        private String key;
        
        /** 属性值 */
        private String value;

        /**
         * <P>
         * 初始化该属性。<br>
         * </p>
         * 
         * @param key
         * @param value
         */
        Property(String key, String value) {
            this.key = key;
            this.value = value;
        }

        /**
         * <P>
         * getKey
         * </p>
         * 
         * @return the key
         */
        public String getKey() {
            return key;
        }

        /**
         * <P>
         * getValue
         * </p>
         * 
         * @return the value
         */
        public String getValue() {
            return value;
        }
        
        /**
         * <P>
         * setValue
         * </p>
         * @param value
         *            the value to set
         */
        public void setValue(String value) {
            this.value = value;
        }

        /**
         * {@inheritDoc}
         * 
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            // Renders as key=value, for example "EMMC=1".
            return getKey() + "=" + getValue();
        }
    }

    /**
     * 烧录参数列表<br>
     */
    private ArrayList<Property> props = new ArrayList<>();

    /**
     * <p>
     * 返回第一个键匹配的属性，找不到时返回 null！<br>
     * </p>
     * 
     * @param key
     * @return
     */
    protected Property findProperty(String key) {
        // A linear search that returns the first match. setProperty never adds a second entry for
        // an existing key, so at most one matches. A null key throws NullPointerException.
        for (Property prop : props) {
            if (key.equals(prop.getKey())) {
                return prop;
            }
        }
        return null;
    }

    /**
     * <P>
     * 是否包含指定芯片烧录配置！<br>
     * </p>
     * 
     * @param chipName
     * @return
     */
    public boolean isChipSupported(String chipName) {

        return false;
    }

    /**
     * <P>
     * setProperty
     * </p>
     * 
     * @param key
     * @param value
     */
    public void setProperty(String key, String value) {
        // An existing key is updated in place, which keeps keys unique and keeps the original
        // insertion order.
        Property prop = findProperty(key);
        if (prop != null) {
            prop.setValue(value);
        } else {
            props.add(new Property(key, value));
        }
    }

    /**
     * <P>
     * getProperty
     * </p>
     * 
     * @param key
     * @return
     */
    public String getProperty(String key) {
        // Returns null both for a missing key and for a key whose stored value is null.
        Property prop = findProperty(key);
        if (prop != null) {
            return prop.getValue();
        }
        return null;
    }

    /**
     * <P>
     * getPropertyAsInteger.
     * </p>
     * @param key
     * @return
     */
    public Integer getPropertyAsInteger(String key) {
        Property prop = findProperty(key);
        if (prop != null) {
            try {
                int rtValue = 0;
                // The "0x" prefix is matched case-insensitively. Hex is parsed as a long so
                // "0xFFFFFFFF" fits, and intValue keeps the low 32 bits, giving -1. Decimal goes
                // through parseInt, so "4294967295" fails and null is returned. A null stored
                // value throws NullPointerException, which this catch does not handle.
                if (prop.getValue().toLowerCase().startsWith("0x")) {
                    Long tmpNum = Long.parseLong(prop.getValue().substring(2), 16);
                    // means read hex
                    rtValue = tmpNum.intValue();
                } else {
                    rtValue = Integer.parseInt(prop.getValue());
                }
                return rtValue;
            } catch (NumberFormatException e) {
                /* 给用户的错误提示可在调用处输出！ */
                return null;
            }
        }
        return null;
    }

}

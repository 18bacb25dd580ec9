package unnamed;

/**
 * <p>
 * This class is used to describe a module header of the module!<br>
 * Usage: This class is used in binary reg file!<br>
 * Format of the encoded head byte:
 *................................................
 *.moduleType.normalBoot.wakeUp.normalChip.caChip.
 *.4..........1..........1......1..........1.....(BITS)
 *................................................
 * </p>
 */
public class ModuleHead {

    /**
     * The raw flag/eg 0x01.
     */
    protected int rawFlag = 0;

    /**
     * The module type
     */
    private PinModuleType moduleType;

    /**
     * Normal boot
     */
    private int normalBoot;

    /**
     * Standby wakeup
     */
    private int standbyWakeup;

    /**
     * Normal chip
     */
    private int normalChip;

    /**
     * CA chip
     */
    private int caChip;

    /**
     * Constructor to set fields.
     * 
     * @param moduleType The type of module
     * @param normalBoot Nature boot
     * @param standbyWakeup Sleep and wake up
     * @param normalChip Nature chip
     * @param caChip CA chip
     */
    public ModuleHead(PinModuleType moduleType, int normalBoot, int standbyWakeup, int normalChip, int caChip) {
        // Flags are stored as given. encode keeps only bit 0 of each.
        this.moduleType = moduleType;
        this.normalBoot = normalBoot;
        this.standbyWakeup = standbyWakeup;
        this.normalChip = normalChip;
        this.caChip = caChip;
    }


    /**
     * <P>
     * Default constructor.
     * </p>
     */
    public ModuleHead() {
    }

    /**
     * <P>
     * getRawFlag
     * </p>
     * 
     * @return the rawFlag
     */
    public byte getRawFlag() {
        // Only the low 8 bits of rawFlag are returned.
        return (byte) rawFlag;
    }

     /**
     * <P>
     * encode the parameter of module type(4bits), normalBoot(1bit), standbyWakeup(1bit),
     * normalChip(1bit) and caChip(1bit) to one byte.
     * </p>
     * 
     * @return The encoded value.
     */
    public byte encode() {
        // Bits 7..4 hold the type ordinal, bit 3 normalBoot, bit 2 standbyWakeup, bit 1 normalChip
        // and bit 0 caChip. Example: SPI (ordinal 1) with only normalBoot set gives 0x10 | 0x08 =
        // 0x18. A flag value of 2 encodes as 0. moduleType must be set.
        byte byteModuleType = (byte) ((moduleType.ordinal() & 0x0f) << 4); // 四位左移四位
        byte byteNormalBoot = (byte) ((normalBoot & 0x01) << 3); // 一位左移三位
        byte byteStandbyWakeup = (byte) ((standbyWakeup & 0x01) << 2); // 一位左移两位
        byte byteNormalChip = (byte) ((normalChip & 0x01) << 1); // 一位左移1位
        byte byteCaChip = (byte) ((caChip & 0x01) << 0); // 等同未左移
        byte result = (byte) (byteModuleType | byteNormalBoot | byteStandbyWakeup | byteNormalChip | byteCaChip); // 以上5位求并
        return result;
    }

    /**
     * <P>
     * Decode the parameter of module type(4bits), normalBoot(1bit), standbyWakeup(1bit),
     * normalChip(1bit) and caChip(1bit) to a new ModuleHead.
     * </p>
     * 
     * @param data data to be decoded.
     * @return The decoded ModuleHead type.
     */
    public ModuleHead decode(byte data) {
        // The mask turns the signed byte into a high nibble of 0-15. PinModuleType has five
        // constants, so a nibble of 5 or more throws ArrayIndexOutOfBoundsException. The result
        // ignores this instance and keeps rawFlag at 0.
        PinModuleType moduleType = PinModuleType.values()[(data & 0xf0) >> 4];
        int normalboot = (data & 0x08) >> 3;
        int standbyWakeup = (data & 0x04) >> 2;
        int normalChip = (data & 0x02) >> 1;
        int caChip = data & 0x01;
        ModuleHead binModuleHead = new ModuleHead(moduleType, normalboot, standbyWakeup, normalChip, caChip);
        return binModuleHead;
    }

    /**
     * <P>
     * getModuleType
     * </p>
     * 
     * @return the moduleType
     */
    public PinModuleType getModuleType() {
        return moduleType;
    }

    /**
     * <P>
     * setModuleType
     * </p>
     * 
     * @param moduleType the moduleType to set
     */
    public void setModuleType(PinModuleType moduleType) {
        this.moduleType = moduleType;
    }

    /**
     * <P>
     * getNormalBoot
     * </p>
     * 
     * @return the normalBoot
     */
    public int getNormalBoot() {
        return normalBoot;
    }

    /**
     * <P>
     * setNormalBoot
     * </p>
     * 
     * @param normalBoot the normalBoot to set
     */
    public void setNormalBoot(int normalBoot) {
        this.normalBoot = normalBoot;
    }

    /**
     * <P>
     * getStandbyWakeup
     * </p>
     * 
     * @return the standbyWakeup
     */
    public int getStandbyWakeup() {
        return standbyWakeup;
    }

    /**
     * <P>
     * setStandbyWakeup
     * </p>
     * 
     * @param standbyWakeup the standbyWakeup to set
     */
    public void setStandbyWakeup(int standbyWakeup) {
        this.standbyWakeup = standbyWakeup;
    }

    /**
     * <P>
     * getNormalChip
     * </p>
     * 
     * @return the normalChip
     */
    public int getNormalChip() {
        return normalChip;
    }

    /**
     * <P>
     * setNormalChip
     * </p>
     * 
     * @param normalChip the normalChip to set
     */
    public void setNormalChip(int normalChip) {
        this.normalChip = normalChip;
    }

    /**
     * <P>
     * getCaChip
     * </p>
     * 
     * @return the caChip
     */
    public int getCaChip() {
        return caChip;
    }

    /**
     * <P>
     * setCaChip
     * </p>
     * 
     * @param caChip the caChip to set
     */
    public void setCaChip(int caChip) {
        this.caChip = caChip;
    }

}

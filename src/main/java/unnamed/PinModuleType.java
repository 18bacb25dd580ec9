package unnamed;

/**
 * <p>
 * module type detail explanation.<br>
 * 0000b : is normal module.<br>
 * 0001b : is spi module.<br>
 * 0010b : is nand module.<br>
 * 0011b : is emmc module.<br>
 * 0100b : is sd module.<br>
 * </p>
 */
public enum PinModuleType {

    /**
     * 寄存器描述类型为常规类型（不为SPI、NAND、EMMC、SD的）.
     */
    NORMAL,

    /**
     * 寄存器描述类型为SPI相关类型.
     */
    SPI,

    /**
     * 寄存器描述类型为NAND相关类型.
     */
    NAND,

    /**
     * 寄存器描述类型为EMMC相关类型.
     */
    EMMC,

    /**
     * 寄存器描述类型为SDCARD相关类型.
     */
    SD,

}

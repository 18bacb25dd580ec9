package unnamed;

/**
 * Block usage codes. The values equal RegBlock TYPE_INIT, TYPE_WAKEUP and TYPE_BOTH, which parse
 * maps back to these constants.
 */
public enum ModuleType
{
    /**
     * INIT Value of init.
     */
    INIT(0x01),
    
    /**
     * WAKEUP Value of wakeup.
     */
    WAKEUP(0x02),
    
    /**
     * BOTH Value of both.
     */
    BOTH(0x03);
    
    private int value;
    
    private ModuleType(int value)
    {
        this.value = value;
    }
    
    /**
     * value.
     * 
     * @return Int
     */
    public int getValue()
    {
        return value;
    }
}

package unnamed;

/**
 * <p>
 * The settings of a device, handed on when the current device changes.<br>
 * </p>
 */
public interface DeviceSetting {

    /**
     * <P>
     * The name of the device's chip, e.g. Hi3716m_V100R001_aaa.
     * </p>
     * 
     * @return chip name
     */
    String getChipName();
}

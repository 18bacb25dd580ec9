package unnamed;

/**
 * <P>
 * 设备改变（当前默认设备）事件通知机制。<br>
 * </p>
 */
public interface DeviceChangeListener {
    
    /**
     * <P>
     * 默认设备信息已经改变。<br>
     * </p>
     * 
     * @param newDevSetting new default device setting
     */
    void deviceChanged(DeviceSetting newDevSetting);
}

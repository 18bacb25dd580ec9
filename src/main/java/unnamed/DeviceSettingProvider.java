package unnamed;

/**
 * <p>
 * 该接口表示其自身提供了一组设备相关设置。<br>
 * 现阶段仅用以获取所需设备相关设置：<br>
 * {@link DeviceSetting}<br>
 */
public interface DeviceSettingProvider {
    
    /**
     * <P>
     * 获取设备设置。
     * </p>
     * @return DeviceSetting
     */
    DeviceSetting getDeviceSetting();
}

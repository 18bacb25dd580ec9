package unnamed;

/**
 * <p>
 * 烧录器环境信息，配置烧录器可能依赖的其它信息，<br>
 * 这些信息与烧录器相关，脱离了烧录器则无意义。<br>
 * </p>
 */
public class BurnerContext implements DeviceSettingProvider {

    /**
     * <P>
     * 创建一个 BurnerContext 实例。<br>
     * </p>
     * 
     * @param props
     * @param deviceSet
     * @return 合格的 BurnerContext 实例或 null.
     */
    public static BurnerContext create(BurnProperties props, DeviceSetting deviceSet) {
        // Instances are only built here. Callers get null when isValid rejects the inputs and must
        // check for it.
        BurnerContext instance = new BurnerContext();
        if (instance.isValid(props, deviceSet)) {
            return instance;
        }
        return null;
    }

    /**
     * @see {@link #create(BurnProperties, DeviceSetting)}
     */
    private BurnerContext() {
    }

    /**
     * <P>
     * 提供的信息是否能构成有效的环境信息。<br>
     * </p>
     * 
     * @param props
     * @param deviceSet
     * @return true:合法,false:非法
     */
    private boolean isValid(BurnProperties props, DeviceSetting deviceSet) {
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DeviceSetting getDeviceSetting() {
        return null;
    }

}

package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * gpioMap has no setter, so entries change only through putGpio or the returned live map.
 */
public class PinDemuxData {

	private Map<String, ArrayList<PinDemuxRegister>> pinDemuxForFlashMap;

	private ArrayList<PinDemuxRegister> pinDemuxRegisterList = new ArrayList<>();

	private Map<String, GpioInfo> gpioMap = new HashMap<>();

	public PinDemuxData() {
		this.pinDemuxForFlashMap = new HashMap<>();
	}

	public ArrayList<PinDemuxRegister> getPinDemuxRegisterList() {
		return pinDemuxRegisterList;
	}

	public void setPinDemuxRegisterList(ArrayList<PinDemuxRegister> pinDemuxRegisterList) {
		this.pinDemuxRegisterList = pinDemuxRegisterList;
	}

	public Map<String, GpioInfo> getGpioMap() {
		return gpioMap;
	}

	public Map<String, ArrayList<PinDemuxRegister>> getPinDemuxForFlashMap() {
		return pinDemuxForFlashMap;
	}

	public void setPinDemuxForFlashMap(Map<String, ArrayList<PinDemuxRegister>> pinDemuxForFlashMap) {
		this.pinDemuxForFlashMap = pinDemuxForFlashMap;
	}

	/**
	 * A repeated key replaces the earlier GpioInfo.
	 */
	public void putGpio(String key, GpioInfo value) {
		this.gpioMap.put(key, value);
	}

}

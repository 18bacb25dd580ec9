/*
 * Collects pin-mux data in three places: a flat list of register rows, a map from a string key to
 * register lists, and a map from a key to GpioData that putGpio fills. All three start empty, so
 * their getters return usable collections until a setter stores something else.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * gpioMap has no setter, so entries change only through putGpio or the returned live map.
 */
public class PinDemuxInfo {

	private Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap;

	private ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterList = new ArrayList<>();

	private Map<String, GpioData> gpioMap = new HashMap<>();

	public PinDemuxInfo() {
		// The flash map is created here rather than at its declaration, which still gives each
		// instance its own empty HashMap.
		this.pinDemuxForFlashMap = new HashMap<>();
	}

	public ArrayList<PinDemuxRegisterInfo> getPinDemuxRegisterList() {
		return pinDemuxRegisterList;
	}

	public void setPinDemuxRegisterList(ArrayList<PinDemuxRegisterInfo> pinDemuxRegisterList) {
		this.pinDemuxRegisterList = pinDemuxRegisterList;
	}

	public Map<String, GpioData> getGpioMap() {
		return gpioMap;
	}

	public Map<String, ArrayList<PinDemuxRegisterInfo>> getPinDemuxForFlashMap() {
		return pinDemuxForFlashMap;
	}

	public void setPinDemuxForFlashMap(Map<String, ArrayList<PinDemuxRegisterInfo>> pinDemuxForFlashMap) {
		this.pinDemuxForFlashMap = pinDemuxForFlashMap;
	}

	/**
	 * A repeated key replaces the earlier GpioInfo.
	 */
	public void putGpio(String key, GpioData value) {
		this.gpioMap.put(key, value);
	}

}

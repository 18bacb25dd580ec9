/*
 * Plain holder for one row of a GPIO group table: its row number, group name, configuration number
 * and value, which is kept as text.
 */
package unnamed;

public class GpioGroup {
	private int gpioNum; // gpio_group表格行号
	private String groupName; // gpio_group表格名称
	private int configNum; // 配置号
	private String value; // gpio值

	public int getGpioNum() {
		return gpioNum;
	}

	public void setGpioNum(int gpioNum) {
		this.gpioNum = gpioNum;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getConfigNum() {
		return configNum;
	}

	public void setConfigNum(int configNum) {
		this.configNum = configNum;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

}

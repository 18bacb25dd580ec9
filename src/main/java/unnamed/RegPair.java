/*
 * Pairs a register address with a value, both kept as strings; the no-argument constructor leaves
 * both null.
 */
package unnamed;

public class RegPair {

    private String address;

    private String value;

    public RegPair(String address, String value) {
        this.setAddress(address);
        this.setValue(value);
    }

    public RegPair() {

    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}

/*
 * Two constants, noCA and CA, the type of DemoInfo's ca setting.
 */
package unnamed;

public enum CaMode {

	noCA, CA
}

/*
 * Three constants, Demo, ImportBin and Select, with ordinals 0 to 2.
 */
package unnamed;

public enum ImportMode {

	Demo, ImportBin, Select
}

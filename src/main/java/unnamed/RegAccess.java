/*
 * Lists the register access kinds that RegBinItem uses to choose between its read and write
 * attribute fields.
 */
package unnamed;

/**
 * INVALID is the default for BaseRegisterInfo demoRegReadOrWrite until set.
 */
public enum RegAccess {
	
	WRITE, READ, NONE, INVALID
}

package unnamed;

/**
 * INVALID is the default for BaseRegisterInfo demoRegReadOrWrite until set.
 */
public enum AccessType {
	
	WRITE, READ, NONE, INVALID
}

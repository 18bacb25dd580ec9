package unnamed;

import java.io.File;

/**
 * <p>
 * This class is used to describe table information.<br>
 * Consists of id, table name, table file.<br>
 * </p>
 */
public class TableInfo {

    /**
     * The mode is single.
     */
    public static final String MODE_SINGLE = "Single";

    /**
     * the mode is none.
     */
    public static final int MODE_NONE = 0;

    /**
     * Is the table supported by the selected chip.
     */
    private boolean supported;
    /**
     * The id of table.
     */
    private String id;

    /**
     * The voltage of table.
     */
    private String voltage;

    /**
     * The name of table.
     */
    private String name;

    /**
     * The table file.
     */
    private File file;

    /**
     * The data for bin file.
     */
    private BinFile binData;


    /**
     * <P>
     * Get the table ID.
     * </p>
     * 
     * @return The table ID.
     */
    public String getId() {
        return id;
    }

    /**
     * <P>
     * Set the table ID.
     * </p>
     * 
     * @param tableId The table ID.
     */
    public void setMultiperId(String tableId) {
        this.id = tableId;
    }

    /**
     * <P>
     * Get The voltage of table.
     * </p>
     * 
     * @return The voltage of table.
     */
    public String getVoltage() {
        return voltage;
    }

    /**
     * <P>
     * Set The voltage of table.
     * </p>
     * 
     * @param tableVoltage The voltage of table.
     */
    public void setDefaultVoltage(String tableVoltage) {
        // The voltage is kept as text. Nothing here parses or checks it.
        this.voltage = tableVoltage;
    }

    /**
     * <P>
     * Get the table name.
     * </p>
     * 
     * @return The table name.
     */
    public String getName() {
        return name;
    }

    /**
     * <P>
     * Set the table name.
     * </p>
     * 
     * @param tableName The table name.
     */
    public void setName(String tableName) {
        this.name = tableName;
    }

    /**
     * <P>
     * Get the table file.
     * </p>
     * 
     * @return The table file.
     */
    public File getFile() {
        // The file is not opened or checked for existence here.
        return file;
    }

    /**
     * <P>
     * Set the table file.
     * </p>
     * 
     * @param tableFile The table file.
     */
    public void setFile(File tableFile) {
        this.file = tableFile;
    }

    /**
     * <P>
     * Get the binary content wrapped in BinFile object.
     * </p>
     * 
     * @return the binary content.
     */
    public BinFile getBinData() {
        // Returns exactly what setBinData stored, or null if nothing was set. Nothing here derives
        // it from the file.
        return binData;
    }

    /**
     * <P>
     * Set the binary content wrapped in BinFile object.
     * </p>
     * 
     * @param binData The binary content.
     */
    public void setBinData(BinFile binData) {
        this.binData = binData;
    }

    /**
     * <p>
     * Check whether the table is supported.
     * </p>
     * 
     * @return true if it is a supported table.
     */
    public boolean isSupported() {
        // Defaults to false until setSupported is called.
        return supported;
    }

    /**
     * <p>
     * Set the table is supported or not.
     * </p>
     * 
     * @param support True if the table is supported.
     */
    public void setSupported(boolean support) {
        // Only records the flag. Nothing in this class checks it.
        this.supported = support;
    }

}

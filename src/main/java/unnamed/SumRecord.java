package unnamed;

/**
 * <p>
 * This class is to save some decoded items for display base on one sum record mechanism.<br>
 * </p>
 */
public class SumRecord {

    /**
     * The register page.<br>
     */
    private String regPage;

    /**
     * The function name.<br>
     */
    private String functionName;

    /**
     * The sum value.<br>
     */
    private long sumValue;

    /**
     * <P>
     * The constructor to init this object.
     * </p>
     * 
     * @param regPage
     * @param functionName
     * @param sumValue
     */
    public SumRecord(String regPage, String functionName, long sumValue) {
        // The explicit super() only runs Object's constructor.
        super();
        this.regPage = regPage;
        this.functionName = functionName;
        // sumValue is a long, so totals beyond the int range fit without wrapping.
        this.sumValue = sumValue;
    }

    /**
     * <P>
     * getRegPage
     * </p>
     * 
     * @return the regPage
     */
    public String getRegPage() {
        return regPage;
    }

    /**
     * <P>
     * setRegPage
     * </p>
     * 
     * @param regPage the regPage to set
     */
    public void setRegPage(String regPage) {
        this.regPage = regPage;
    }

    /**
     * <P>
     * getFunctionName
     * </p>
     * 
     * @return the functionName
     */
    public String getFunctionName() {
        return functionName;
    }

    /**
     * <P>
     * setFunctionName
     * </p>
     * 
     * @param functionName the functionName to set
     */
    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    /**
     * <P>
     * getSumValue
     * </p>
     * 
     * @return the sumValue
     */
    public long getSumValue() {
        return sumValue;
    }

    /**
     * <P>
     * setSumValue
     * </p>
     * 
     * @param sumValue the sumValue to set
     */
    public void setSumValue(long sumValue) {
        this.sumValue = sumValue;
    }

}

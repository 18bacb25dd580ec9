/*
 * Holds the plug-in's user-visible texts as static string fields that Eclipse's NLS fills in when
 * the class is first used. Each field takes the value of the key with exactly its name in the
 * properties bundle, so the fields and the keys in the file must match one to one. Callers just
 * read a field, such as Messages.Message_Error, and never make an instance.
 */
package com.selnelor.hiregbin;

import org.eclipse.osgi.util.NLS;

/**
 * The plug-in's texts, read from messages.properties beside this class.
 */
public class Messages extends NLS {

	/**
	 * Base name of the bundle, which is messages.properties in this class's package. NLS also
	 * picks locale variants of that file, named with a locale suffix, for the current locale.
	 */
	private static final String BUNDLE_NAME = "com.selnelor.hiregbin.messages"; //$NON-NLS-1$

	/**
	 * The fields are public and not final because NLS assigns them by reflection. A field whose
	 * key is absent from the file gets a missing-message text instead of causing a failure.
	 */
	public static String AbstractBaseComposite_ExportExcel;
	public static String AbstractBaseComposite_GetDemoInfo;
	public static String AbstractBaseComposite_MakeCfgBin;
	public static String AbstractBaseComposite_MakeRegBin;
	public static String AbstractBaseComposite_ReplaceFastboot;
	public static String AbstractBaseComposite_TipNeedSave;
	public static String AbstractBaseComposite_TipNeedSave_Current_RegData_To_Boot;
	public static String AbstractBaseComposite_is_not_import_fastboot;
	public static String AbstractBaseComposite_read_File_failed;
	/**
	 * The fields are sorted by ASCII order of their names, with uppercase before lowercase, which
	 * is why is_not_import_fastboot follows TipNeedSave_Current_RegData_To_Boot. A new key goes
	 * into its sorted place.
	 */
	public static String AbstractBaseComposite_replace_failed;
	public static String BaseSettingComposite_CA;
	public static String BaseSettingComposite_DDR_Buswidth;
	public static String BaseSettingComposite_DDR_PCBLayers;
	public static String BaseSettingComposite_DDR_Phy;
	public static String BaseSettingComposite_DDR_Type;
	public static String BaseSettingComposite_Frequency_Setting;
	public static String BaseSettingComposite_GPIO_Bit_Number;
	public static String BaseSettingComposite_GPIO_Group_Number;
	public static String BaseSettingComposite_GetTempPhyAddr_Failed;
	public static String BaseSettingComposite_Network_Setting;
	public static String BaseSettingComposite_Other_Information;
	public static String BaseSettingComposite_Phy_Address;
	public static String BaseSettingComposite_Pin_Reuse;
	public static String BaseSettingComposite_Register_Details;
	public static String BaseSettingComposite_Security_Setting;
	public static String BaseSettingComposite_noCA;
	public static String Composite_msg_file_exists_already_whether_to_overwrite_it;
	public static String CustomDemoNameIsInvalid;
	public static String GetBootFormLength_Failed;
	public static String GetBootFormStartAddr_Failed;
	public static String ImportDateFileFormatError;
	public static String ImportDemoNameIsInvalid;
	public static String ImportFileFormatError;
	public static String Message_CheckTempCurrentPageError;
	public static String Message_CheckWorkbookAndError;
	public static String Message_CheckWorkbookAndNotFound;
	public static String Message_Create_Success;
	public static String Message_Create_Success_With_RegAndConfig;
	public static String Message_Error;
	public static String Message_Export_Success;
	public static String Message_HiRegBin;
	public static String Message_Information;
	public static String Message_Not_Found_WORKBOOK;
	public static String Message_ReplaceFastboot_Success;
	public static String Message_Warning;
	public static String MultiperTableComposite_Confirm_Delete_Form;
	public static String MultiperTableComposite_Confirm_Import_reg_file_to_composite;
	public static String MultiperTableComposite_Not_Exist;
	public static String MultiperTableComposite_TABLE_COLOMN_DELETE;
	public static String MultiperTableComposite_TABLE_COLOMN_LOAD;
	public static String MultiperTableComposite_TABLE_COLOMN_NUMBER;
	public static String MultiperTableComposite_TABLE_COLOMN_TABLENAME;
	public static String MultiperTableComposite_TABLE_COLOMN_TABLE_FILE_PATH;
	public static String MultiperTableComposite_TABLE_COLOMN_VOLTAGE;
	public static String MultiperTableComposite_import_reg_file_is_not_exist;
	public static String PanelComposite_BaseSetting;
	public static String PanelComposite_Cfg_NoVersion;
	public static String PanelComposite_ConfigImport;
	public static String PanelComposite_CurDemoNameNotMatchCustomer;
	public static String PanelComposite_CustomName;
	public static String PanelComposite_CustomRegTableName;
	public static String PanelComposite_DemoSettingImport;
	public static String PanelComposite_Export_TempFile;
	public static String PanelComposite_Import_From_CfgBin;
	public static String PanelComposite_Import_From_Fastboot;
	public static String PanelComposite_Import_From_RegBin;
	public static String PanelComposite_Load_TempFile;
	public static String PanelComposite_Load_TempFile_Error;
	public static String PanelComposite_Not_Found_Multiper_In_MainTemp;
	public static String PanelComposite_PinReuseSetting;
	public static String PanelComposite_Tabel_Version;
	public static String PanelComposite_TempFile_Isvalid;
	public static String PanelComposite_TempFile_Load;
	public static String PanelComposite_TempFile_Not_Exist;
	public static String PanelComposite_TempFile_Please_Select_Again;
	public static String PanelComposite_TempPath;
	public static String PanelComposite_Wait_Import_ExcelData_Load_Success;
	public static String PinDemuxComposite_GpioValue;
	public static String PinDemuxComposite_SelectFunctionValue;
	public static String PinDemuxComposite_StartMode;
	public static String PinDemuxDirectionInput;
	public static String PinDemuxDirectionOutput;
	public static String PinDemuxLevelHigh;
	public static String PinDemuxLevelLow;
	public static String PinDemuxLevelNa;
	public static String RegisterInfoDialog_BaseAddress;
	public static String RegisterInfoDialog_ShellName;
	public static String ValidityCheck_Address;
	public static String ValidityCheck_EnterIntNumbers_Range;
	public static String ValidityCheck_EnterIntNumbers_To;
	public static String ValidityCheck_Import_param_isNull;
	public static String ValidityCheck_Must_Hex_Number;
	/**
	 * A key added to messages.properties also needs a field of the same name here, or nothing ever
	 * reads its text.
	 */
	public static String WriteConfigFileFailed;

	static {
		// Runs once, on the first read of any field. Class initialization finishes before an
		// outside read, so callers never see the null the fields hold before this call, and no
		// explicit init call is needed.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private so that no instance is made, since NLS works only on the class.
	 */
	private Messages() {
	}
}

/*
 * Holds the one aux-port headset record. An instance built eagerly is handed out by getInstance,
 * init binds it to a module index and clears its attributes, and setters fill in dock and headset
 * identity, most of them also publishing the value as a string property. Setting the dock model
 * name derives the dock model type, which drives both isCiscoAuxDevice and what onLine publishes.
 * onLine pushes the type, the connection flag and the tuning, sidetone and gain levels to
 * properties, then applies the stored headset volume through NativeSideCarManager. offLine clears
 * the connected flag, resets headset properties and wipes the attributes again.
 */
package cip.accessories;

import cip.base.HeadsetHelper;
import cip.l10n.PhraseTags;
import cip.logger.Level;
import cip.props.PropertyHelper;
import cip.sidecar.NativeSideCarManager;

public class AuxDevice extends AccessoryDevice
{
    /**
     * Created once in the static block, so getInstance never returns null and every caller shares
     * the same fields.
     */
    private static AuxDevice auxDevice;
    /**
     * Set by init and passed to NativeSideCarManager.setVolume. resetAttributes leaves it alone,
     * so it survives offLine.
     */
    private int moduleIndex;
    private String moduleType;
    private String loadId;
    private String productClass;
    private String productName;
    private String productDescription;
    private String versionId;
    private String dockSerialNum;
    private String headsetSerialNum;
    private String dockModelName;
    private String headsetModelName;
    private String dockModelType;
    /**
     * tuningType, gainLevel and sidetoneLevel read -1 after resetAttributes until their setters
     * run. onLine publishes whatever is held, so calling it before the setters publishes -1 for
     * each level.
     */
    private int tuningType;
    private int gainLevel;
    private int sidetoneLevel;
    /**
     * Not touched by resetAttributes, so a ringer control mode set before offLine is still
     * returned afterwards.
     */
    private int ringer_ctl_mode;
    
    static {
        auxDevice = new AuxDevice();
    }
    
    /**
     * Only the two model names, the headset serial and the dock model type start as empty strings.
     * The other string fields stay null until init runs resetAttributes.
     */
    private AuxDevice() {
        super(0, 0L);
        this.dockModelName = "";
        this.headsetModelName = "";
        this.headsetSerialNum = "";
        this.dockModelType = "";
    }
    
    public static AuxDevice getInstance() {
        return AuxDevice.auxDevice;
    }
    
    /**
     * The superclass values get the module index and the current time. resetAttributes runs last,
     * so a re-init after an earlier session starts with empty identity strings and -1 levels.
     */
    public void init(final int moduleIndex, final String moduleType) {
        super.setValues(moduleIndex, System.currentTimeMillis());
        this.moduleIndex = moduleIndex;
        this.moduleType = moduleType;
        this.resetAttributes();
    }
    
    public int getModuleIndex() {
        return this.moduleIndex;
    }
    
    public String getModuleType() {
        return this.moduleType;
    }
    
    /**
     * Also publishes the value as the aux headset firmware version string property.
     */
    public void setLoadId(final String loadId) {
        this.loadId = loadId;
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetfirmwareversion", loadId, true,false);
    }
    
    public String getLoadId() {
        return this.loadId;
    }
    
    public void setProductClass(final String productClass) {
        this.productClass = productClass;
    }
    
    public String getProductClass() {
        return this.productClass;
    }
    
    public void setProductName(final String productName) {
        this.productName = productName;
    }
    
    /**
     * The stored productName is not returned. The result is a fixed phrase when the dock model
     * type passes isCiscoAuxDevice and an empty string otherwise, so it depends on
     * setDockModelName having run.
     */
    public String getProductName() {
        return (this.isCiscoAuxDevice()) ? PhraseTags.getPhraseText(5365) : "";
    }
    
    public String getDescription() {
        return this.productDescription;
    }
    
    public void setDescription(final String productDescription) {
        this.productDescription = productDescription;
    }
    
    /**
     * The type is derived before the property is written, so getDockModelType and isCiscoAuxDevice
     * reflect the new name straight away.
     */
    public void setDockModelName(final String dockModelName) {
        this.dockModelName = dockModelName;
        this.dockModelType = this.parseMdModuleName(dockModelName);
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxdockmodelname", dockModelName, true,false);
    }
    
    public void setHeadsetModelName(final String headsetModelName) {
        this.headsetModelName = headsetModelName;
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetmodelname", headsetModelName, true,false);
    }
    
    public void setHeadsetSerialNum(final String headsetSerialNum) {
        this.headsetSerialNum = headsetSerialNum;
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxheadsetserialnumber", headsetSerialNum, true,false);
    }
    
    public String getDockModelName() {
        return this.dockModelName;
    }
    
    public String getDockModelType() {
        return this.dockModelType;
    }
    
    public String getHeadsetModelName() {
        return this.headsetModelName;
    }
    
    public void setVersionId(final String versionId) {
        this.versionId = versionId;
    }
    
    public String getVersionId() {
        return this.versionId;
    }
    
    public void setDockSerialNum(final String dockSerialNum) {
        this.dockSerialNum = dockSerialNum;
        PropertyHelper.createStringProperty("device.settings.mediamanager.auxdockserialnumber", dockSerialNum, true,false);
    }
    
    public String getDockSerialNum() {
        return this.dockSerialNum;
    }
    
    public String getHeadsetSerialNum() {
        return this.headsetSerialNum;
    }
    
    public void setTuningType(final int tuningType) {
        this.tuningType = tuningType;
    }
    
    public void setMicGain(final int gainLevel) {
        this.gainLevel = gainLevel;
    }
    
    public void setSidetoneLevel(final int sidetoneLevel) {
        this.sidetoneLevel = sidetoneLevel;
    }
    
    /**
     * The level is not stored. It goes straight to the native side-car layer for this module
     * index, so init must already have set the index.
     */
    public void setVolume(final int volume) {
        NativeSideCarManager.setVolume(this.moduleIndex, volume);
    }
    
    public int getRingerCtlMode() {
        return this.ringer_ctl_mode;
    }
    
    public void setRingerCtlMode(final int ringer_ctl_mode) {
        this.ringer_ctl_mode = ringer_ctl_mode;
    }
    
    /**
     * Publishes the type under both the aux and the latest headset model type keys, then the
     * connected flag, the three levels and a setting-done flag. The headset volume property is
     * read last and applied through setVolume.
     */
    public void onLine() {
        TraceDefaults.traceInterface.notice("AuxDevice", "onLine", "Aux Port: " + this.dockModelType + " online");
        PropertyHelper.createStringProperty("device.accessories.aux.headsetmodeltype", this.dockModelType, true,false);
        PropertyHelper.createStringProperty("device.accessories.latest.headsetmodeltype", this.dockModelType, true,false);
        PropertyHelper.createBooleanProperty("device.accessories.aux.headsetconnected", true, true,false);
        PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetequalizationlevel", this.tuningType, true,false);
        PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetsidetonelevel", this.sidetoneLevel, true,false);
        PropertyHelper.createIntegerProperty("device.settings.mediamanager.auxheadsetgainlevel", this.gainLevel, true,false);
        PropertyHelper.createBooleanProperty("device.settings.mediamanager.auxheadsetsettingdone", true, true,false);
        this.setVolume(PropertyHelper.getIntegerPropertyValue("device.settings.mediamanager.headsetvolumelevel"));
    }
    
    /**
     * The trace prints productName before resetAttributes clears it. Clearing the dock type makes
     * isCiscoAuxDevice false until a new dock name is set.
     */
    public void offLine() {
        TraceDefaults.traceInterface.notice("AuxDevice", "offLine", "Aux Port: " + this.productName + " offline");
        PropertyHelper.createBooleanProperty("device.accessories.aux.headsetconnected", false, true,false);
        HeadsetHelper.resetHeadsetProperties(1);
        this.resetAttributes();
    }
    
    /**
     * Delegates to HeadsetHelper with the derived dock model type, which is empty after
     * resetAttributes.
     */
    public boolean isCiscoAuxDevice() {
        return  HeadsetHelper.isCiscoDockHeadset(this.dockModelType);
    }
    
    @Override
    AccessoryDevice getCopy() {
        return null;
    }
    
    @Override
    void setValues(final AccessoryDevice accessoryDevice) {
    }
    
    /**
     * The 14th character picks the type: 'S' gives Standard Base and anything else gives
     * Multibase; an empty name gives Standard Base. A null name, or one too short to have that
     * character, throws and is logged, and the type stays empty.
     */
    private String parseMdModuleName(final String modelName) {
        String dockModelType = "";
        try {
            // Short-circuiting lets an empty name skip charAt. For example, "ABCDEFGHIJKLMN" has
            // 'N' at index 13 and gives Multibase, while "ABCDEFGHIJKLMS" gives Standard Base.
            if (modelName.equals("") || modelName.charAt(13) == 'S') {
                dockModelType = "Standard Base";
            }
            else {
                dockModelType = "Multibase";
            }
        }
        catch (Exception ex) {
            TraceDefaults.traceInterface.error("AuxDevice", "parseMdModuleName", "Exception happen: " + ex.getMessage());
        }
        // Also logged after a caught exception, in which case the type shown is the empty default.
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("AuxDevice", "parseMdModuleName", "dockModelName: " + modelName + ", modelType: " + dockModelType);
        }
        return dockModelType;
    }
    
    /**
     * Clears the identity strings to empty and the three levels to -1, but keeps the module index,
     * module type and ringer control mode. Called from init and offLine. Only fields change;
     * properties published earlier by the setters keep their values.
     */
    public void resetAttributes() {
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("AuxDevice", "resetAttributes", "begin");
        }
        this.loadId = "";
        this.productClass = "";
        this.productName = "";
        this.productDescription = "";
        this.versionId = "";
        this.headsetModelName = "";
        this.headsetSerialNum = "";
        this.dockSerialNum = "";
        this.dockModelName = "";
        this.dockModelType = "";
        this.tuningType = -1;
        this.gainLevel = -1;
        this.sidetoneLevel = -1;
        if (TraceDefaults.checkLevel(Level.DEBUG)) {
            TraceDefaults.traceInterface.debug("AuxDevice", "resetAttributes", "end");
        }
    }
}

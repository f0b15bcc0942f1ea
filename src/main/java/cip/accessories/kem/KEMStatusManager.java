package cip.accessories.kem;

import cip.callagent.CallControlState;
import cip.cfg.DeviceLines;
import cip.l10n.PhraseTags;
import cip.prefs.BrightnessProperty;
import cip.props.BooleanProperty;
import cip.props.IntegerProperty;
import cip.props.Property;
import cip.props.StringProperty;
import cip.sys.Module;
import cip.sys.SystemManager;
import cip.sys.SystemThread;

import java.util.Timer;
import java.util.TimerTask;

public class KEMStatusManager {

    public static final String CLASS_NAME = "KEMStatusManager";

    public static final int OFFLINE = 0;
    public static final int ONLINE = 1;
    public static final int UPGRADE = 2;
    public static final int OUTOFSERVICE = 3;
    public static final int NOT_CONFIGURED = 4;
    public static final int ONLINE_NOT_REG = 5;
    public static final int UNKNOWN = 255;

    private static IKeyExpansionModule.Proxy kemProxy;
    private static boolean inService = false;
    private static KEMStatusManagerThread statusManager;
    private static boolean timeSyncing = false;
    private static Timer sysTimeSyncTimer = null;

    private KEMStatusManager() {}

    public static void inService(KEMSessionUI kemSession) {
        if (kemProxy == null) {
            kemProxy = (IKeyExpansionModule.Proxy)kemSession.getInterface(IKeyExpansionModule.class);
        }
        if (statusManager == null) {
            statusManager = new KEMStatusManagerThread(kemSession);
        }
        if (!statusManager.isRunning()) {
            statusManager.start();
            TraceDefaults.debug(CLASS_NAME, "inService", "KEM status manager thread started");
        }
        inService = true;
        
    }

    public static void outOfService() {
        if ((statusManager != null) && (statusManager.isRunning())) {
            statusManager.shutDown();
        }
        inService = false;
    }

    public boolean isInService() {
        return inService;
    }
    
    static void setLoadName(int linkId, String loadName) {
        if (!inService) {
            return;
        }
        TraceDefaults.debug(CLASS_NAME, "setLoadName", "KEM " + linkId + ", loadName:" + loadName);
        KEMProperty.getInstance(linkId).setLoadName(loadName);
    }
    
    static void setBrightnessInfo(int linkId, int brightness) {
        if (!inService) {
            return;
        }
        TraceDefaults.debug(CLASS_NAME, "setBrightnessInfo", "KEM " + linkId + " brightness to " + brightness);
    }

    public static void setAvailableLines() {
        int idx = 0;
        int linkNum = 0;
        for (idx = 0; idx < DeviceLines.getMaxKEMSupported(); idx++) {
            TraceDefaults.debug(CLASS_NAME, "setAvailableLines", "KEM " + idx + " status:" +
                    KEMProperty.getInstance(idx).getStatus());

            if ((KEMProperty.getInstance(idx).getStatus() == ONLINE_NOT_REG) ||
                (KEMProperty.getInstance(idx).getStatus() == ONLINE)) {
                linkNum++;
            } else {
                break;
            }
        }
        int num = linkNum * KEMSessionUI.getKEMAvailableLines();
        TraceDefaults.debug(CLASS_NAME, "setAvailableLines", num + " lines to register");
        KEMSessionUI.bulkRegister(num);
    }

    static void setDeviceStatus(int linkId, int status) {
        String method = "setDeviceStatus";

        if (!inService) {
            TraceDefaults.warn(CLASS_NAME, method, "not in service, ignore status for KEM " + linkId + 
                    ", status:" + getStatusStr(status));
            return;
        }
        if (kemProxy == null) {
            TraceDefaults.warn(CLASS_NAME, method, "kemProxy is null, ignore status for KEM " + linkId + 
                    ", status:" + getStatusStr(status));
            return;
        }
        if (status == KEMProperty.getInstance(linkId).getStatus()) {
            TraceDefaults.debug(CLASS_NAME, method, "KEM status is not changed, linkId: " + linkId + 
                    ", status:" + getStatusStr(status));
            return;
        }

        TraceDefaults.debug(CLASS_NAME, method, "KEM " + linkId + " status from " + getStatusStr(KEMProperty.getInstance(linkId).
                getStatus()) + " to " + getStatusStr(status));

        boolean kemOneColumn = ((BooleanProperty)SystemManager.getPropertyManager().
                getProperty("device.settings.config.vendorconfig.kemonecolumn")).getValue();
        int kemsNum = 0;
        if (Property.propertyExists("device.settings.config.addon.kem.cfg.count")) {
            kemsNum = ((IntegerProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.addon.kem.cfg.count")).getValue();
        }
        if ((status == ONLINE_NOT_REG) || (status == ONLINE) ||
            (status == NOT_CONFIGURED)) {
            // initialize the KEM and set new status.
            if (!KEMCapabilities.isLagniappe()) {
                 JniNativeKEMApi.sysTimeSync(linkId);
                 if(timeSyncing == false) {
                    startTimeSyncTask();
                 }
            }
            int level = ((BrightnessProperty)SystemManager.getPropertyManager().getProperty(
                    "device.preferences.brightnessproperty")).getValue();
            TraceDefaults.debug(CLASS_NAME,method, "adjust brightness to " + level);
            kemProxy.setBrightness(linkId, level);
            kemProxy.checkDisplay();

            // 1 = one column, 2 = two columns
            if (kemOneColumn) {
                kemProxy.setColumnType(linkId, 1);
            } else {
                kemProxy.setColumnType(linkId, 2);
            }

            if ((linkId + 1) > kemsNum &&  status == ONLINE) {
                status = NOT_CONFIGURED;
                JniNativeKEMApi.setAlertMessage(linkId,
                                                '\u0001',
                                                PhraseTags.getPhraseText(4821));
            } else {
                TraceDefaults.debug(CLASS_NAME,method, "initialize KEM {" + linkId + "} display");
                KEMFeatureKeyList.initDisplaySafe(kemProxy, linkId);
            }
        } else if (status == OFFLINE) {
            //when the KEM is offline, check the higher KEMs and reset its line and number flags.
            for (int i = KEMCapabilities.getMaxCount() - 1; i > linkId; i--) {
                if (KEMProperty.getInstance(i).getStatus() != OFFLINE ) {
                    TraceDefaults.warn(CLASS_NAME,method, "KEM {" + i + " incorrect status:" +
                            getStatusStr(KEMProperty.getInstance(i).getStatus()));
                }
            }
            KEMLineDisplayUtility.resetLineFlags(linkId);
            KEMLineDisplayUtility.resetNumFlags(linkId);

        } else if (status == OUTOFSERVICE) {
            KEMLineDisplayUtility.resetLineFlags(linkId);
            KEMLineDisplayUtility.resetNumFlags(linkId);
            KEMFeatureKeyList.resetPressedIndex();
        }

        //if KEM changed to registered, assign the status as ONLINE
        if (status == ONLINE_NOT_REG) {
            status = ONLINE;
        }
        //if the status is changed, regardless the status is OFFLINE or ONLINE, assign the given status
        if (KEMProperty.getInstance(linkId).getStatus() != status) {
            TraceDefaults.debug(CLASS_NAME, method, "KEM " + linkId + " status from " + 
                    getStatusStr(KEMProperty.getInstance(linkId).getStatus()) + " to " + getStatusStr(status));
            KEMProperty.getInstance(linkId).setStatus(status);
        }

        setAvailableLines();

        //
        // Determine the number of consecutive online KEMs and set the appropriate property
        //
        int activeCount = 0;
        while ((activeCount < DeviceLines.getMaxKEMSupported()) && 
                KEMProperty.getInstance(activeCount).getStatus() == ONLINE) {
            activeCount++;
        }
        if (!KEMCapabilities.isLagniappe() && activeCount == 0) {
            timeSyncing = false;
            endTimeSyncTask();
        }
        if (Property.propertyExists("device.settings.config.addon.kem.active.count")) {
            ((IntegerProperty)SystemManager.getPropertyManager().getProperty(
                    "device.settings.config.addon.kem.active.count")).setValue(activeCount);
            TraceDefaults.debug(CLASS_NAME, method, "active KEM count:" + activeCount);
        }
        //
        // Set the upgrading property to true if any KEM is upgrading, otherwise set it to false
        //
        BooleanProperty upgrading =
                ((BooleanProperty)SystemManager.getPropertyManager().getProperty("device.settings.config.addon.kem.upgrading"));
        boolean newState = false;
        for (int linkNum = 0; linkNum < DeviceLines.getMaxKEMSupported(); linkNum++) {
            if (KEMProperty.getInstance(linkNum).getStatus() == UPGRADE) {
                newState = true;
                break;
            }
        }
        if (newState != upgrading.getValue()) {
            TraceDefaults.info(CLASS_NAME, method, "KEM Upgrading status " + upgrading.getValue() + " --> " + newState);
        }
        upgrading.setValue(newState);

        //
        // Remove the active feature keys when KEM is OFFLINE
        //
        if (status == OFFLINE) {
            KEMFeatureKeyList.clearActiveFeatureKey(linkId);
        }

    }

    static void updateDisplays() {
        String method = "updateDeviceDisplay";

        if (kemProxy == null) {
            TraceDefaults.warn(CLASS_NAME, method, "kemProxy is null, ignore KEM displays update");
            return;
        }

        for (int linkId = 0; linkId < DeviceLines.getMaxKEMSupported(); linkId++) {
            if ((KEMProperty.getInstance(linkId).getStatus() == ONLINE_NOT_REG) ||
                (KEMProperty.getInstance(linkId).getStatus() == ONLINE)) {
                KEMLineDisplayUtility.updateDisplay(kemProxy, linkId);
            }
        }
    }

    private static void endTimeSyncTask() {
        if (sysTimeSyncTimer != null) {
             sysTimeSyncTimer.cancel();  
            sysTimeSyncTimer = null;  
        }
        timeSyncing = false;
    }

    private static void startTimeSyncTask() {
        int hours = 24;
        int milsPerPeriod = hours*60*60*1000;

        endTimeSyncTask();
        sysTimeSyncTimer = new Timer();
        sysTimeSyncTimer.schedule(new TimerTask() {
               public void run() {
                   for(int i=0; i<DeviceLines.getMaxKEMSupported(); i++) {
                       if(KEMProperty.getInstance(i).isOnline()) {
                           JniNativeKEMApi.sysTimeSync(i);
                       }
                   }
               }
           }, 
           milsPerPeriod,
           milsPerPeriod);
        timeSyncing=true;
    }

    static void setInventory(int linkId, String clazz, String name, String description, String sn, String version) {
        String method = "setInventory";

        if (!inService) {
            TraceDefaults.warn(CLASS_NAME, method, "KEM is not in service");
            return;
        }

        TraceDefaults.debug(CLASS_NAME, method, "KEM " + linkId + " class:" + clazz + ", name:" + name + 
                ", description:" + description + ", sn: " + sn + ", version:" + version);

        //store to the KEM property
        KEMProperty.getInstance(linkId).setKEMUDI(new KEMProperty.KEMUDI(clazz, name, description, sn, version));
    }

    static String[] getLoadInfo(int linkId) {

        String cur = KEMProperty.getInstance(linkId).getLoadName();
        String inactive;

        if (cur == null) {
            cur = "";
        }
        inactive = "hw_load.bin";
        return new String[] {inactive, cur};
    }

    static int getDeviceStatus(int linkId) {
        return KEMProperty.getInstance(linkId).getStatus();
    }

    static int getBrightness(int linkId) {
        return ((BrightnessProperty)SystemManager.getPropertyManager().getProperty("device.preferences.brightnessproperty")).
                getValue();
    }

    static String[] getLocale(int linkId) {
        return new String[] {((StringProperty)SystemManager.getPropertyManager().
                            getProperty("device.settings.config.localization.userlocale.name")).getValue(),
                            ((StringProperty)SystemManager.getPropertyManager().
                            getProperty("device.settings.config.localization.networklocale.name")).getValue()
            };
    }

    static String getStatus(int linkId) {
        String status = getStatusStr(KEMProperty.getInstance(linkId).getStatus());
        TraceDefaults.debug(CLASS_NAME, "getStatus", "status:" + status);
        return status;
    }


    static String[] getInvenetory(int linkId) {
        KEMProperty.KEMUDI kemUDI = KEMProperty.getInstance(linkId).getKEMUDI();
        String[] rc = new String[] {kemUDI.getClazz(), kemUDI.getName(), kemUDI.getDescription(), kemUDI.getSerialNumber(),
                kemUDI.getVersion()};
        TraceDefaults.debug(CLASS_NAME, "getInventory", "KEM " + linkId + " class: " + rc[0] + ", name: " + rc[1] +
                ", description: " + rc[2] + ", sn: " + rc[3] + ", version:" + rc[4]);
        return rc;
    }

    static String[] getLineInfo(int linkId, int index) {
        String method = "getLineInfo";

        int regButtonNumPerKEM = KEMSessionUI.getKEMAvailableLines();
        int i = (linkId *regButtonNumPerKEM) + DeviceLines.getLineCount() + index + 1;
        KEMFeatureKey kemFeatureKey;
        String[] lineInfo = new String[] {"", "", "", ""};

        if ((linkId > KEMCapabilities.getMaxCount() -1) || (index > (regButtonNumPerKEM - 1))) {
            TraceDefaults.warn(CLASS_NAME, method, "invalid linkid {" + linkId + "} or index {" + index + "}");
            return lineInfo;
        }
        kemFeatureKey = KEMFeatureKeyList.getKEMFeatureKeyList()[i];
        if (kemFeatureKey != null) {
            lineInfo[0] = String.valueOf(kemFeatureKey.getInstance());
            lineInfo[1] = kemFeatureKey.getFeatureLabel();

            int getfeatureId = kemFeatureKey.getfeatureId(), state = kemFeatureKey.getFeatureState();
            switch (getfeatureId) {
            case 9: {
                lineInfo[3] = "Line";
                switch(kemFeatureKey.getFeatureState()) {
                case 0:
                    lineInfo[2] = "ONHOOK";
                    break;
                case 10:
                    lineInfo[2] = CallControlState.OFFHOOK.toString();
                    break;
                case 1:
                    lineInfo[2] = CallControlState.RINGIN.toString();
                    break;
                case 7:
                    lineInfo[2] = CallControlState.LOCALHOLD.toString();
                    break;
                case 116:
                    lineInfo[2] = CallControlState.REMOTEHOLD.toString();
                    break;
                case 4:
                    lineInfo[2] = CallControlState.PARKED.toString();
                    break;
                case 152:
                    lineInfo[2] = CallControlState.REMOTEINUSE.toString();
                    break;
                case 18:
                case 150:
                    lineInfo[2] = CallControlState.CONNECTED.toString();
                    break;
                case 115:
                    lineInfo[2] = CallControlState.REMOTECONNECTED.toString();
                    break;
                case 2:
                    lineInfo[2] = "ONHOOK";
                    break;
                default:
                    lineInfo[2] = "unknown";
                    break;
                }
            } break;

            case 19:
                lineInfo[3] = "Privacy";
                if (state == 25) {
                    lineInfo[2] = "on";
                } else if (state == 24) {
                    lineInfo[2] = "off";
                } else {
                    lineInfo[2] = "unknown";
                }
                break;
            case 2:
                lineInfo[3] = "Speed Dial";
                lineInfo[2] = "-";
                break;
            case 21:
                lineInfo[3] = "Speed Dial BLF";
                if (state == 66) {
                    lineInfo[2] = "IDLE";
                } else if (state == 68) {
                    lineInfo[2] = "BUSY";
                } else if ((state == 67) ||
                           (state == 72)) {
                    lineInfo[2] = "ALERTING";
                } else if (state == 22) {
                    lineInfo[2] = "DND";
                } else {
                    lineInfo[2] = "-";
                }
                break;
            case 23:
                lineInfo[3] = "Intercom Line";
                switch (state)
                {
                case 42:
                    lineInfo[2] = "ONHOOK";
                    break;
                case 43:
                case 155:
                case 156:
                case 157:
                    lineInfo[2] = CallControlState.WHISPER.toString();
                    break;
                case 44:
                case 158:
                    lineInfo[2] = CallControlState.CONNECTED.toString();
                    break;
                default:
                    lineInfo[2] = "ONHOOK";
                    break;
                }
                break;
            case 130:
                lineInfo[3] = "DND";
                if (state == 92) {
                    lineInfo[2] = "on";
                } else if (state == 91) {
                    lineInfo[2] = "off";
                }
                break;
            case 20:
                lineInfo[3] = "Service";
                lineInfo[2] = "-";
                break;
            case 22:
                lineInfo[3] = "Directed Call Park";
                if (state == 70) {
                    lineInfo[2] = "IDLE";
                } else if (state == 74) {
                    lineInfo[2] = "PARKED";
                } else if (state == 28) {
                    lineInfo[2] = "ALERTING";
                } else {
                    lineInfo[2] = "unknown";
                }
                break;
            case 139:
                lineInfo[3] = "Hunt Group";
                if (state == 40) {
                    lineInfo[2] = "in";
                } else if (state == 39) {
                    lineInfo[2] = "out";
                } else {
                    lineInfo[2] = "unknown";
                }
                break;
            case 143:
                lineInfo[3] = "Queue Status";
                lineInfo[2] = "-";
                break;
            // features reported as programmable line keys
            case 1:
            case 3:
            case 4:
            case 5:
            case 27:
            case 123:
            case 125:
            case 126:
            case 127:
            case 128:
            case 129:
            case 131:
            case 132:
            case 133:
            case 134:
            case 135:
            case 137:
            case 138:
            case 140:
            case 141:
            case 142:
                lineInfo[3] = "PLK";
                lineInfo[2] = "-";
                break;
            default:
                if (state == 19) {
                    lineInfo[3] = "Speed Dial";
                    lineInfo[2] = "-";
                }
                else {
                    lineInfo[2] = "unknown";
                    lineInfo[3] = "unknown";
                }
                break;
            }
        } else {
            lineInfo[0] = String.valueOf(i);
            lineInfo[1] = "";
            lineInfo[2] = "";
            lineInfo[3] = "";
        }
        TraceDefaults.debug(CLASS_NAME, method, "KEM " + linkId + ", instance:" + lineInfo[0] + ", label:***" +
                ", state:" + lineInfo[2] + ", featureId: " + lineInfo[3]);
        return lineInfo;
    }

    private static String getStatusStr(int deviceStatus) {
        String status;

        switch (deviceStatus) {
        case OFFLINE:
            status = "OFFLINE";
            break;
        case ONLINE:
            status = "ONLINE";
            break;
        case UPGRADE:
            status = "UPGRADE";
            break;
        case OUTOFSERVICE:
            status = "OUT OF SERVICE";
            break;
        case NOT_CONFIGURED:
            status = "NOT CONFIGURED";
            break;
        default:
            status = "UNKNOWN (" + deviceStatus + ")";
            break;
        }
        return status;
    }

    static class KEMStatusManagerThread extends SystemThread {

        KEMStatusManagerThread(Module owner) {
            super(owner, "KEMStatusManager");
        }

        @Override
        protected void onRun() {
            while (isRunning()) {
                JniNativeKEMApi.processStatusEvent();
            }
        }

        @Override
        protected void provokeShutDown() {
            JniNativeKEMApi.stopStatusManager();
        }

        @Override
        public boolean onInitialize() {
            JniNativeKEMApi.startStatusManager();
            return true;
        }
    }

}

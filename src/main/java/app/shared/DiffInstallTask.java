/*
 * Installs a downloaded update for a mission when run. Patch files of a diff mission go to the
 * installer's patch routine. Any other file is checked with ApkIntegrityChecker and, if valid,
 * posted to the installer's handler as an InstallPostTask wrapping this task.
 */
package app.shared;

import android.content.Context;

public class DiffInstallTask implements Runnable{

    public Context context;
    public UpdateMission mission;
    public final DiffInstaller installer;
    public DiffInstallTask(DiffInstaller installerUtil, Context context, UpdateMission mission) {
        this.installer = installerUtil;
        this.context = context;
        this.mission = mission;
        SdkLog.debug("DiffUpdate", "InstallMissionRunable() " + hashCode());
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (mission == null) {
            return false;
        }

        UpdateMission mission1 = (UpdateMission) obj;
        return mission.missionId.equals(mission1.missionId);
    }

    @Override
    public void run() {
        // Only diff missions whose file name ends in .patch or .patch2 take the patch route. Every
        // other mission falls through to the full-package check.
        if (mission.isDiff() && (mission.fileName.endsWith(".patch") || mission.fileName.endsWith(".patch2"))) {
            installer.installPatch(context, mission);
        }
        else {
            ApkIntegrityChecker.getInstance();
            if (ApkIntegrityChecker.isApkValid(mission)) {
                DiffInstaller.getHandler(installer).post(new InstallPostTask(this));
            }
        }
    }
}

/*
 * Copies planning data and planning rules from an old installation directory into a new one, as
 * the server-side step of an installation migration. The migration entry point calls the two
 * static helpers in a fixed order: the plan data folder first, then the rules file, with both
 * paths resolved against each installation root. Each helper skips a source that does not exist
 * and turns a copy error message into an exception. The entry point catches that exception and
 * reports failure through its boolean result.
 */
package com.braderex.server.planning;

import com.braderex.common.BradeRexCommonConstants;
import com.braderex.common.planning.PlanUtil;
import com.braderex.common.util.FileUtil;
import com.braderex.server.BradeRexServerConstants;
import com.braderex.transmogrifier.IDirectoryTransmogrifier;

import java.io.File;

public class PlanMigrator implements IDirectoryTransmogrifier {

    /**
     * Builds the same relative rules-file path under both roots, so the file keeps its name and
     * position in the new installation.
     */
    public static void migratePlanningRules(String srcDir, String destDir) throws Exception {
        String sourceFile = new StringBuffer().append(srcDir).append(BradeRexCommonConstants.SEP).append(BradeRexServerConstants.RULES_FILE).toString();
        String destinationFile = new StringBuffer().append(destDir).append(BradeRexCommonConstants.SEP).append(BradeRexServerConstants.RULES_FILE).toString();
        File srcFile = new File(sourceFile);
        // A missing source file is not an error here: the method returns normally and nothing is
        // written.
        if (srcFile.exists()) {
            String err = FileUtil.copy(srcFile, new File(destinationFile));
            // FileUtil.copy signals failure by returning a message rather than throwing, so a
            // non-null value is turned into an exception here.
            if (err != null) {
                throw new Exception(err);
            }
        }
    }

    /**
     * Works like migratePlanningRules but on the plan data directory, which is passed whole to the
     * same FileUtil.copy call.
     */
    public static void migratePlanningFiles(String srcDir, String destDir) throws Exception {
        String srcFolder = new StringBuffer().append(srcDir).append(BradeRexCommonConstants.SEP).append(BradeRexCommonConstants.PLANDATA_DIR).toString();
        String dstFolder = new StringBuffer().append(destDir).append(BradeRexCommonConstants.SEP).append(BradeRexCommonConstants.PLANDATA_DIR).toString();
        File srcFile = new File(srcFolder);
        if (srcFile.exists()) {
            String err = FileUtil.copy(srcFile, new File(dstFolder));
            if (err != null) {
                throw new Exception(err);
            }
        }
    }

    /**
     * The migration framework reads these two flags; this step runs only on the server side.
     */
    public boolean isServer() {
        return true;
    }

    public boolean isClient() {
        return false;
    }

    /**
     * If the plan files fail, the exception skips the rules copy, so a false result can mean
     * nothing was migrated or only the plan data was; the exception text is not printed.
     */
    public boolean transmogrify(File oldInstallationDir, File newInstallationDir) {
        try {
            System.out.println("\tCopy Plan Files");
            migratePlanningFiles(oldInstallationDir.getAbsolutePath(), newInstallationDir.getAbsolutePath());
            System.out.println("\tCopy Planning Rules");
            migratePlanningRules(oldInstallationDir.getAbsolutePath(), newInstallationDir.getAbsolutePath());
        } catch (Exception ex) {
            System.out.println("\tFailed to migrate Planning!");
            return false;
        }
        return true;
    }

    /**
     * Same order and error handling as transmogrify, except plan files are moved through
     * PlanUtil.migratePlanFiles instead of a plain directory copy.
     */
    public boolean transmogrify2_7(File oldInstallationDir, File newInstallationDir) {
        try {
            System.out.println("\tCopy Plan Files");
            PlanUtil.migratePlanFiles(oldInstallationDir.getAbsolutePath(), newInstallationDir.getAbsolutePath());
            System.out.println("\tCopy Planning Rules");
            migratePlanningRules(oldInstallationDir.getAbsolutePath(), newInstallationDir.getAbsolutePath());
        } catch (Exception ex) {
            System.out.println("\tFailed to migrate Planning!");
            return false;
        }
        return true;
    }

    public String toString() {
        return new StringBuffer().append(this.getClass().getName()).append(": Migrate planning data and rules").toString();
    }

    /**
     * Runs only the rules copy between two fixed local directories.
     */
    public static void main(String[] args) throws Exception {
        migratePlanningRules("c:\\dev\\sanav\\java", "c:\\dev2\\sanav\\java");

    }
}

/*
 * Keeps device firmware images as files under "ErgoApp/ergo_firmware" in the app's files
 * directory, one kind for the driver and one for the display. A file is named
 * "<version>_<type>.bin", so the version is stored only in the name: the save methods write that
 * name, and the get and read methods recover the version by scanning the directory. Reads and
 * writes go through fixed 1024-byte buffers, and failures are logged through LogManager and AppLog
 * instead of being thrown.
 */
package com.selraria.e2.service.server.db.dao;

import android.content.Context;
import android.util.Log;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.manager.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FirmwareFileLoader {

    private Context context;

    private final String firmwareDir = "ErgoApp/ergo_firmware";
    private final String fileExtension = ".bin";
    private final String driverType = "driver";
    private final String displayType = "display";

    private static FirmwareFileLoader instance;

    private LogManager logManager = LogManager.getInstance();


    /**
     * Creates the single instance on the first call and keeps the context from that call; a
     * context passed later is ignored.
     */
    public static FirmwareFileLoader getInstance(Context context) {
        if (instance == null) {
            instance = new FirmwareFileLoader(context);
        }
        return instance;
    }

    private FirmwareFileLoader(Context context) {
        this.context = context;
    }

    /**
     * Puts the version in front, so 3 and "driver" give "3_driver"; the extension is added when a
     * file is opened.
     */
    private String versionedName(String name, int version) {

        return version + "_" + name;
    }

    /**
     * Returns the number before the first "_" of the first listed file whose name contains type,
     * so "3_driver.bin" gives 3. Returns 0 when the directory is missing or nothing matches. If
     * several versions of one type are present, the one found depends on the order of the listing.
     * A name whose prefix is not a number makes Integer.valueOf throw NumberFormatException.
     */
    private int findVersion(String type) {
        int version = 0;
        AppLog.log("FIRMWARE_UPDATE_TEST", "FileDbLoader::getVersion;");

        File dir = firmwareDirectory();
        File[] directoryListing = dir.listFiles();

        if (directoryListing != null) {
            for (File child : directoryListing) {
                String fileName = child.getName();
                AppLog.log("FIRMWARE_UPDATE_TEST", "FileDbLoader::getVersion; available files: " + fileName);
                if (fileName.contains(type)) {
                    return Integer.valueOf(fileName.split("_")[0]);
                }
            }
        }
        return version;
    }

    public int getDriverVersion() {
        return findVersion(driverType);
    }

    public void saveDriverFirmware(InputStream inputStream, int version) {
        saveFile(inputStream, versionedName(driverType, version));
    }

    public int getDisplayVersion() {
        return findVersion(displayType);
    }

    public void saveDisplayFirmware(InputStream inputStream, int version) {
        saveFile(inputStream, versionedName(displayType, version));
    }

    /**
     * Looks up the version and then opens "<version>_driver.bin"; with no driver file the version
     * is 0, "0_driver.bin" does not exist, and the result is null.
     */
    public byte[] readDriverFirmware() {
        return readFile(versionedName(driverType, getDriverVersion()));
    }

    public byte[] readDisplayFirmware() {
        return readFile(versionedName(displayType, getDisplayVersion()));
    }

    public void removeDisplayFirmwares() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "FileDbLoader::removeDisplayFirmwares;");

        removeFiles(displayType);
    }

    public void removeDriverFirmwares() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "FileDbLoader::removeDriverFirmwares;");
        removeFiles(driverType);
    }

    /**
     * Deletes every file whose name contains type, whatever its version, and logs whether each
     * delete succeeded.
     */
    private void removeFiles(String type) {
        AppLog.log("FILE_DB_LOADER", "FileDbLoader::removeFiles;");

        File dir = firmwareDirectory();
        File[] directoryListing = dir.listFiles();

        if (directoryListing != null) {
            for (File child : directoryListing) {
                String fileName = child.getName();

                if (fileName.contains(type)) {
                    boolean fileDeleted = child.delete();

                    LogManager.getInstance().logEvent("File deleted: " + dir + "/" + fileName + " " + fileDeleted);
                    AppLog.log("FILE_DB_LOADER", "FileDbLoader::removeFiles; File deleted: " + dir + "/" + fileName + " " + fileDeleted);
                }
            }
        }
    }

    /**
     * Creates the directory if needed and copies the stream into "<fileName>.bin", replacing any
     * file with that name. The finally block closes both streams, so the caller's input stream is
     * closed here.
     */
    private void saveFile(InputStream inputStream, String fileName) {
        File dir = firmwareDirectory();

        if (!dir.exists()) {
            dir.mkdirs();
        }

        File file = new File(dir, fileName + fileExtension);

        OutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(file);

            byte[] buffer = new byte[1024];
            int read;

            // read returns -1 at end of stream, which ends the loop.
            while ((read = inputStream.read(buffer)) > 0) {
                outputStream.write(buffer, 0, read);
            }

        } catch (Exception e) {
            logManager.logErgoUpdateFileException(fileName, Log.getStackTraceString(e));
            AppLog.log("FILE_DB_LOADER", "EXC" , e);
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }

                inputStream.close();

                logManager.logErgoUpdateFileSaved(fileName);
            } catch (IOException e) {
                logManager.logErgoUpdateFileException(fileName, Log.getStackTraceString(e));
                AppLog.log("FILE_DB_LOADER", "EXC" , e);
            }
        }
    }

    /**
     * Returns the whole file as bytes, or null if it is missing or cannot be read;
     * try-with-resources closes the input stream.
     */
    private byte[] readFile(String fileName) {

        try {
            File dir = firmwareDirectory();
            File file = new File(dir, fileName + fileExtension);

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            byte[] byteArray = new byte[1024];

            int read;
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                while ((read = fileInputStream.read(byteArray)) != -1){
                    outputStream.write(byteArray, 0, read);
                }
            }

            logManager.logErgoUpdateFileRead(fileName);
            return outputStream.toByteArray();
        } catch (IOException e) {
            logManager.logErgoUpdateFileException(fileName, Log.getStackTraceString(e));
            AppLog.log("FILE_LOADER", "EXC" , e);
        }

        return null;
    }

    /**
     * Only builds the path; saveFile is the only place that creates the directory.
     */
    private File firmwareDirectory() {
        return new File(context.getFilesDir(), firmwareDir);
    }

}

package com.dordezo.androidkeepsolidcommon.commonsdk.utils;

import androidx.annotation.NonNull;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static helpers for reading and writing a whole text file. Read errors come back as null, while
 * write errors are rethrown as IOException.
 */
public class FileStorageHelper {
    private static final String LOG_TAG = FileStorageHelper.class.getSimpleName();

    /**
     * Returns JSONObject containg content of specified File
     *
     * @param filePath Path to File that should be read
     * @return JSONObject Content of specified file
     * @throws JSONException - if content is null or length is 0 or broken data within file
     */
    public static JSONObject getJsonFromFile(String filePath) throws JSONException {
        // The file is read here and again below. A missing or unreadable file surfaces as a
        // JSONException from this check.
        if (getStringFromFile(filePath) == null) {
            throw new JSONException("File content is null!");
        }

        return new JSONObject(getStringFromFile(filePath));
    }

    /**
     * Returns String containing content of specified File
     *
     * @param filePath Path to File that should be read
     * @return String Content of specified file
     */
    public static String getStringFromFile(String filePath) {
        // Returns null for a missing or unreadable file and "" for an empty one. Every line, the
        // last included, gets "\n" appended, so a file holding "a\nb" reads back as "a\nb\n".
        File fl = new File(filePath);
        String ret = "";

        if (!fl.exists()) {
            String logMess = "file " + filePath + " does not exists!";
            return null;
        }

        try (FileInputStream fin = new FileInputStream(fl)) {
            // Read as UTF-8 regardless of the platform default.
            InputStreamReader inputStreamReader = new InputStreamReader(fin, "UTF-8");
            BufferedReader reader = new BufferedReader(inputStreamReader);
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
            inputStreamReader.close();
            ret = sb.toString();
        } catch (Exception e) {

            String logMess = "Error while reading file! " + filePath + ", \n" + e.getMessage();
            e.printStackTrace();
            ret = null;
        }

        return ret;
    }

    /**
     * Check for existence of a specified file
     *
     * @param filePath Path to File that should be checked
     * @return boolean True - if file exists, False otherwise.
     */
    public static boolean isFileExist(String filePath) {
        return new File(filePath).exists();
    }

    /**
     * Trying to remove specified file
     *
     * @param filePath Path to file that should be removed
     */
    public static void removeFile(String filePath) {
        File file = new File(filePath);

        // Returns silently whether or not anything was deleted.
        if (file.delete()) {
            file.getAbsoluteFile().delete();
        }
    }

    /**
     * Saves string representation of specified JSONObject to file
     *
     * @param jsonObject JSONObject which will be saved
     * @param path       Path to file that should be created with string content of specified JSONObject
     * @throws IOException If file could not be created or error during writing
     */
    public static void saveJsonToFile(@NonNull JSONObject jsonObject, String path) throws IOException {
        saveStringToFile((jsonObject.toString()), path);
    }

    /**
     * Saves specified String data to a file specified in path
     *
     * @param data Content, which will be written to file
     * @param path Path to file, in which data will be written.
     * @throws IOException If file could not be created or error during writing
     */
    public static void saveStringToFile(String data, String path) throws IOException {
        File file = new File(path);

        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ex) {
                String logMess = "Exception while creating file! " + path + ", \n" + ex.getMessage();

                throw ex;
            }
        }

        // FileWriter replaces any existing content and writes in the platform default charset,
        // which is UTF-8 on Android and matches how getStringFromFile reads.
        try (FileWriter fileWriter = new FileWriter(path)) {
            fileWriter.write(data);//записываем в файл
            fileWriter.flush();//все сохраняем
            fileWriter.close();//закрываем файл
        } catch (IOException e) {
            String logMess = "Can not save file! " + path + ", \n" + e.getMessage();

            throw e;
        }
    }
}

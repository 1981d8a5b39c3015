/*
 * Packs the "logs" folder from external storage into a ZIP named after the current time, copies
 * that archive into internal storage and uploads it as a multipart request through Retrofit.
 * uploadFile drives the chain: compressLogsAndMoveToInternal builds the archive with zipLogsFolder
 * and zipDirectory, copies it with moveToInternalStorage and deletes the temporary ZIP;
 * findFileInInternalStorage then finds the copy and updateLog sends it. For modes 1 and 2 a
 * successful upload is followed by uploadLog, which reports the returned URL in a second request.
 * The internal copy is deleted when the upload callback finishes, whichever way it ends.
 */
package com.altevia.karaoke.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.altevia.karaoke.api.ApiService;
import com.altevia.karaoke.app.MyApplication;
import com.altevia.karaoke.bean.ApiResponse;
import com.altevia.karaoke.bean.ProcTopTool;
import com.altevia.karaoke.http.RequestKgBody;
import com.tools.LogTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FileUtils {

    // 获取应用的日志文件夹
    private static File getLogsFolder(String folderName) {
        File externalDir;
        // From API 30 the app-specific Documents folder is used when an application context
        // exists; otherwise, and on older versions, the shared external storage root is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) { // Android 11及以上
            externalDir = MyApplication.getContext() != null ?
                    MyApplication.getContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) :
                    Environment.getExternalStorageDirectory();
        } else { // Android 11以下
            externalDir = Environment.getExternalStorageDirectory();
        }
        File logsFolder = new File(externalDir, folderName);
        // The folder is created when absent, so callers normally find it present; an empty folder
        // produces an archive with no entries.
        if (!logsFolder.exists()) {
            logsFolder.mkdirs();
        }
        return logsFolder;
    }

    // 压缩日志文件夹为ZIP文件
    private static void zipLogsFolder(File logsFolder, File zipFile) throws IOException {
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            // Entry names start with the folder's own name, e.g. "logs/app.txt".
            zipDirectory(logsFolder, logsFolder.getName(), zos);
        }
    }

    // 递归压缩文件夹内的所有内容
    private static void zipDirectory(File folder, String parentFolder, ZipOutputStream zos) throws IOException {
        File[] files = folder.listFiles();
        for (File file : files) {
            if (file.isDirectory()) {
                // The relative path grows with each level, so a file in logs/sub becomes the entry
                // "logs/sub/b.txt".
                zipDirectory(file, parentFolder + "/" + file.getName(), zos);
            } else {
                // Only regular files get entries; a folder with no files anywhere beneath it does
                // not appear in the archive.
                zos.putNextEntry(new ZipEntry(parentFolder + "/" + file.getName()));
                try (FileInputStream fis = new FileInputStream(file)) {
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = fis.read(buffer)) > 0) {
                        zos.write(buffer, 0, length);
                    }
                }
                zos.closeEntry();
            }
        }
    }

    // 将ZIP文件复制到应用内部存储
    private static boolean moveToInternalStorage(Context context, File zipFile) {
        File internalDir = context.getFilesDir();
        // The copy keeps the archive's name, and opening a FileOutputStream on an existing file of
        // that name truncates it first.
        File destFile = new File(internalDir, zipFile.getName());

        try (FileInputStream fis = new FileInputStream(zipFile);
             FileOutputStream fos = new FileOutputStream(destFile)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, length);
            }
        } catch (Exception e){
            // Any exception during the copy is reported as false rather than thrown.
            LogTool.info("压缩日志文件移动失败");
            return false;
        }
        return true;
    }

    // 压缩并移动日志文件夹
    public static boolean compressLogsAndMoveToInternal(Context context, String folderName, String zipFileName) {
        boolean isSuccess = false;
        try {
            File logsFolder = getLogsFolder(folderName);
            if (logsFolder.exists() && logsFolder.isDirectory()) {
                // The archive is written to the logs folder's parent, not inside it, so
                // zipDirectory never meets the archive while listing the folder.
                File zipFile = new File(logsFolder.getParent(), zipFileName);
                zipLogsFolder(logsFolder, zipFile);
                isSuccess = moveToInternalStorage(context, zipFile);
                // 删除临时ZIP文件
                zipFile.delete();
            }
        } catch (IOException e) {
            LogTool.info("压缩文件失败");
        }
        return isSuccess;
    }

    public static void uploadFile(Context context, int mode){
        try {
            // 生成带时间戳的ZIP文件名
            String logZip = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(new Date()) + ".zip";
            // 压缩日志文件夹并移动到内部存储
            if (compressLogsAndMoveToInternal(context, "logs", logZip)) {
                // 开始上传
                File uploadFile = findFileInInternalStorage(context, logZip);
                updateLog(uploadFile, context, mode);
            }
        }catch (Exception ignored){}
    }

    private static void updateLog(File file, Context context, int mode) {
        // Two parts are sent: a plain-text part holding the value from ProcTopTool.getMac, and a
        // part named "file" carrying the ZIP under its own name.
        RequestBody macDeviceCode = RequestBody.create(MediaType.parse("text/plain"), ProcTopTool.getMac(context));
        RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName(), requestFile);

        Call<ApiResponse<String>> call = RetrofitManager.createServiceWithSign(ApiService.class).postUpdateLog(macDeviceCode, body);
        // enqueue runs the request asynchronously, so uploadFile returns before the callbacks
        // below fire.
        call.enqueue(new Callback<ApiResponse<String>>() {
            @Override
            public void onResponse(Call<ApiResponse<String>> call, Response<ApiResponse<String>> response) {
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        // mode selects the follow-up: 2 reports the returned URL and shows a toast,
                        // 1 reports it silently, any other value only shows a success toast.
                        if (mode == 2){
                            // The response's data string is taken as the uploaded file's URL and
                            // passed on to uploadLog.
                            String url = response.body().getData();
                            uploadLog(context, url);
                            LogTool.info("文件上传成功，文件URL: " + url);
                            Toast.makeText(context, "文件上传成功", Toast.LENGTH_SHORT).show();
                        }else if (mode == 1){
                            String url = response.body().getData();
                            uploadLog(context, url);
                            LogTool.info("文件上传成功，文件URL: " + url);
                        }else{
                            ToastUtils.show(context, "文件上传成功");
                        }
                    } else {
                        // Reached for a non-success status or an empty body.
                        ToastUtils.show(context, "文件上传失败");
                        LogTool.info("上传失败，状态码: " + response.code());
                    }
                }catch (Exception e){
                    LogTool.info("文件上传失败--》" + e.getMessage());
                }
                // Placed after the try block so the internal copy is removed even when handling
                // the response throws.
                file.delete();
            }

            @Override
            public void onFailure(Call<ApiResponse<String>> call, Throwable t) {
                LogTool.info("日志上传网络请求失败: " + t.getMessage());
                ToastUtils.show(context, "文件上传失败");
                file.delete();
            }
        });
    }

    /**
     * Sends the log URL as a second request built from a map of the device value, the URL and
     * three empty fields, turned into a body by RequestKgBody.createRequestBody; either outcome is
     * only logged and nothing is returned to the caller.
     */
    public static void uploadLog(Context context, String url) {
        String macDeviceCode = ProcTopTool.getMac(context);
        // 构建请求参数
        Map<String, String> params = new HashMap<>();
        params.put("mac", macDeviceCode);
        params.put("logUrl", url);
        params.put("appPackage", "");
        params.put("appVersion", "");
        params.put("softwareModel", "");

        RequestBody requestBody = RequestKgBody.createRequestBody(params);

        Call<ResponseBody> call = RetrofitManager.createServiceWithSign(ApiService.class).uploadLog(requestBody);

        LogTool.info("自动上传日志参数-----> " + params);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                LogTool.info("日志自动上传成功");
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                LogTool.info("日志自动上传失败-----> " + t.getMessage());
            }
        });
    }

    // 在内部存储中查找文件
    private static File findFileInInternalStorage(Context context, String fileName) {
        // Returns null when either the files directory or the named file does not exist.
        File internalDir = context.getFilesDir();
        if (!internalDir.exists()) {
            return null;
        }
        File file = new File(internalDir, fileName);
        return file.exists() ? file : null;
    }
}

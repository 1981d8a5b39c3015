/*
 * Keeps the lyric template list for the process, parses it from JSON in the startup bundle, and
 * fetches the allowed template's zip into app storage so its resources can be looked up by name.
 * init runs once: it prepares the storage folder, fills the general list through parseConfig, and
 * then syncTemplates queues a background job for each allowed template and deletes folders of
 * templates that are no longer kept. Each job validates or downloads the zip, unzips it into a
 * versioned folder, loads map.txt and sets the template's load-finished flag. getUnzipDir and
 * findTemplate let callers locate that folder afterwards.
 */
package com.lordaren.ktv.config;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordaren.ktv.log.KtvLog;
import com.lordaren.ktv.theme.SupportedTemplateIds;
import com.lordaren.ktv.thread.TaskDispatcher;
import com.lordaren.ktv.utils.ZipUtils;

import quavolix.common.app.AppInfo;
import quavolix.common.utils.FileUtils2;
import quavolix.common.utils.Md5Utils;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LyricTemplateManager {

    /**
     * Double-checked locking depends on this field being volatile, so that another thread cannot
     * see a half-built instance.
     */
    private static volatile LyricTemplateManager instance;

    /**
     * Only the general list is filled by parseConfig. syncTemplates and findTemplate search both
     * lists, general first.
     */
    private final TemplateConfig advancedTemplates = new TemplateConfig("高级");
    private final TemplateConfig generalTemplates = new TemplateConfig("通用");

    private volatile boolean initialized = false;

    private File configDir;

    private LyricTemplateManager() {}

    public static final LyricTemplateManager getInstance() {
        if (instance == null) {
            synchronized (LyricTemplateManager.class) {
                if (instance == null) {
                    instance = new LyricTemplateManager();
                }
            }
        }
        return instance;
    }

    public void init(Map<String, String> bundle) {
        // The flag is set before any work starts, so a second call returns early even if the first
        // call's parsing or downloads failed.
        if (initialized) {
            KtvLog.logDebug("LyricTemplateConfig", "每次启动只支持解析和下载一次");
            return;
        }
        initialized = true;
        Application context = AppInfo.getInstance().getApplication();
        File dir = new File(context.getFilesDir(), "kg_lyricTpl");

        // A plain file with the folder's name is deleted so that mkdirs can create the directory
        // in its place.
        if (dir.exists() && dir.isFile()) {
            FileUtils2.deleteRecursively(dir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        this.configDir = dir;

        // 解析模板配置
        String resConfig = bundle.get("key_sdk_default_res");
        parseConfig(resConfig);

        // 清理文件 下载
        syncTemplates();
    }

    private void syncTemplates() {

        List<String> allows = new ArrayList<>();
        // The allow list holds one id, and a match removes it, so at most one template across both
        // lists is queued. If the same id appears in both lists, only the general entry is used.
        allows.add(SupportedTemplateIds.get());

        // 通用模板
        List<TemplateConfig.Config> generals = generalTemplates.getTemplates();
        List<String> fileNames = new ArrayList<>();
        Application app = AppInfo.getInstance().getApplication();
        for (int i = 0; i < generals.size(); ++i) {
            TemplateConfig.Config tpl = generals.get(i);
            if (tpl != null) {
                // 不在容许下载的范围内
                int pos = allows.indexOf(tpl.getId());
                if (pos == -1) {
                    KtvLog.logDebug("LyricTemplateConfig", tpl.getId() + " is not allowed to  download,because it's not supported");
                    continue;
                }
                allows.remove(pos);

                fileNames.add(tpl.getId());
                TaskDispatcher.INSTANCE.post(() -> {
                    downloadAndUnzip(tpl);
                }, 128);
            }
        }

        // 高级模板
        List<TemplateConfig.Config> advanceds = advancedTemplates.getTemplates();
        for (int i = 0; i < advanceds.size(); ++i) {
            TemplateConfig.Config tpl = advanceds.get(i);
            if (tpl != null) {
                // 不在容许下载的范围内
                int pos = allows.indexOf(tpl.getId());
                if (pos == -1) {
                    KtvLog.logDebug("LyricTemplateConfig", tpl.getId() + " is not allowed to  download,because it's not supported");
                    continue;
                }
                allows.remove(pos);

                fileNames.add(tpl.getId());
                TaskDispatcher.INSTANCE.post(() -> {
                    downloadAndUnzip(tpl);
                }, 128);
            }
        }

        try {
            // Runs right after the jobs are queued and spares only entries whose names contain a
            // kept id, so when no id is kept the whole folder is emptied.
            removeStaleFiles(fileNames);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void removeStaleFiles(List<String> fileNames) {
        File[] files = configDir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            boolean shouldDel = true;
            for (int i = 0; i < fileNames.size(); ++i) {
                String fileName = fileNames.get(i);
                // This is a substring match, so a kept id of abc also spares a folder named abc2.
                if (name.contains(fileName)) {
                    shouldDel = false;
                    break;
                }
            }
            if (shouldDel) {
                FileUtils2.deleteRecursively(file);
            }
        }
    }

    private void downloadAndUnzip(TemplateConfig.Config tpl) {
        KtvLog.logDebug("LyricTemplateConfig", "startDownloadAndUnzipTemplateConfig id = " + tpl.getId());

        final String templateId = tpl.getId();
        // Each template uses configDir/id/version_md5.zip plus configDir/id/dir_version_md5 for
        // the unzipped content. For version 2 and MD5 ff, these are 2_ff.zip and dir_2_ff.
        File dir = new File(this.configDir, templateId);
        final String url = tpl.getZipUrl();

        // 没有下载地址时直接视为加载完成
        if (TextUtils.isEmpty(url)) {
            // Without a zip URL there is nothing to wait for, so the template counts as loaded and
            // any old folder for it is removed.
            tpl.setLoadFinished(true);
            FileUtils2.deleteRecursively(dir);
            return;
        }

        final String version = tpl.getVersion();
        final String md5 = tpl.getZipMd5();

        if (dir.exists() && dir.isFile()) {
            FileUtils2.deleteRecursively(dir);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }

        final String name = buildDirName(tpl);
        File zipFile = new File(dir, name + ".zip");
        // Deletes every entry in the template folder whose name lacks version_md5. This clears
        // older versions but keeps both the current zip and its unzip folder.
        ZipDownloader.removeOtherFiles(zipFile.getParentFile(), name);

        boolean invalidZipFile = false;
        if (zipFile.exists()) {
            if (!zipFile.isFile()) {
                invalidZipFile = true;
            } else {
                String localMd5 = Md5Utils.getFileMd5(zipFile);
                // A zip whose MD5 differs from the configured value, or a directory sitting in its
                // place, is deleted and downloaded again below.
                if (!TextUtils.equals(localMd5, md5)) {
                    invalidZipFile = true;
                }
            }
        }
        if (invalidZipFile) {
            FileUtils2.deleteRecursively(zipFile);
        }

        final boolean hasNecessaryInZip = tpl.isHasNecessaryInZip();
        File tempDir = new File(dir, "dir_" + name);
        if (zipFile.exists()) {
            // An existing unzip folder is reused without unzipping again, and only the resource
            // map is reloaded from it.
            if (!tempDir.exists() || !tempDir.isDirectory()) {
                if (!ZipUtils.unzipQuietly(zipFile.getAbsolutePath(), tempDir.getAbsolutePath())) {
                    FileUtils2.deleteRecursively(tempDir);
                    // A template that does not need zip content still counts as loaded after a
                    // failed unzip, while one that needs it stays unfinished.
                    tpl.setLoadFinished(!hasNecessaryInZip);
                    KtvLog.logDebug("LyricTemplateConfig", "模板 " + templateId + " 下载成功了，但解压失败了");
                } else {
                    boolean isSuccess = loadResourceMap(tpl);
                    tpl.setLoadFinished(!hasNecessaryInZip || isSuccess);
                }
            } else {
                boolean isSuccess = loadResourceMap(tpl);
                tpl.setLoadFinished(!hasNecessaryInZip || isSuccess);
            }
        } else {
            // Set before downloading so that a template without required zip content is usable at
            // once. onDownloadStart then clears the flag until the outcome is known.
            tpl.setLoadFinished(!hasNecessaryInZip);
            ZipDownloader.downloadZip(url, md5, version, dir, new ZipDownloader.ZipDownloadCallback() {
                @Override
                public void onDownloadStart(String url, File toFile) {
                    KtvLog.logDebug("LyricTemplateConfig", "onDownloadStart id = " + tpl.getId());
                    tpl.setLoadFinished(false);
                }

                @Override
                public void onDownloadSuccess(String url, File toFile) {
                    KtvLog.logDebug("LyricTemplateConfig", "onDownloadFinish id = " + tpl.getId());
                    if (!ZipUtils.unzipQuietly(toFile.getAbsolutePath(), tempDir.getAbsolutePath())) {
                        FileUtils2.deleteRecursively(tempDir);
                        KtvLog.logDebug("LyricTemplateConfig", "模板 " + templateId + " 下载成功了，但解压失败了");
                        tpl.setLoadFinished(!hasNecessaryInZip);
                    } else {
                        boolean isSuccess = loadResourceMap(tpl);
                        tpl.setLoadFinished(!hasNecessaryInZip || isSuccess);
                    }
                }

                @Override
                public void onDownloadFail(String url, File toFile) {
                    KtvLog.logDebug("LyricTemplateConfig", "onDownloadFail id = " + tpl.getId());
                    tpl.setLoadFinished(false);
                }
            });
        }
    }

    private static boolean loadResourceMap(TemplateConfig.Config tpl) {
        // Finds the folder through the singleton, so this assumes init has already set configDir.
        String sourceDir = LyricTemplateManager.getInstance().getUnzipDir(tpl);

        RandomAccessFile raf = null;
        try {
            File file = new File(sourceDir, "map.txt");
            // Opening in rws mode creates an empty map.txt when none exists. In that case nothing
            // is read and the method still returns true.
            raf = new RandomAccessFile(file, "rws");
            String line;
            // readLine turns each byte into one char, so names are read as single-byte text.
            while ((line = raf.readLine()) != null) {
                String[] items = line.split("=");
                // Lines without = are skipped, and for a line a=b=c only b is kept as the value.
                if (items.length > 1) {
                    String key = items[0];
                    String value = items[1];
                    tpl.putResourceMap(key, value);
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(raf);
        }
    }

    /**
     * Must match the file name ZipDownloader builds from version and MD5, because the downloaded
     * zip is looked up under this name.
     */
    public String buildDirName(TemplateConfig.Config cfg) {
        return cfg.getVersion() + "_" + cfg.getZipMd5();
    }

    /**
     * Builds the same dir_ path that downloadAndUnzip extracts into, without checking that the
     * folder exists.
     */
    public String getUnzipDir(TemplateConfig.Config cfg) {
        File dir = new File(configDir, cfg.getId());

        String dirName = buildDirName(cfg);

        File tempDir = new File(dir, "dir_" + dirName);
        return tempDir.getAbsolutePath();
    }

    private void setGeneralConfig(TemplateConfig config) {
        synchronized (generalTemplates) {
            generalTemplates.setConfig(config);
        }
    }

    private void clearGeneralConfig() {
        synchronized (generalTemplates) {
            generalTemplates.clear();
        }
    }

    private void parseConfig(String sdkData) {
        // Missing, empty or unparsable JSON all leave the general list empty, so no general
        // template is queued afterwards.
        if (TextUtils.isEmpty(sdkData)) {
            getInstance().clearGeneralConfig();
        } else {
            try {
                Gson gson = new Gson();
                Type type = new TypeToken<TemplateConfig>() {
                }.getType();
                TemplateConfig config = gson.fromJson(sdkData, type);
                getInstance().setGeneralConfig(config);
            } catch (Throwable e) {
                getInstance().clearGeneralConfig();
                KtvLog.logError("LyricTemplateConfig", e.getLocalizedMessage());
            }
        }
    }

    public TemplateConfig.Config findTemplate(String themeId) {
        List<TemplateConfig.Config> generals = generalTemplates.getTemplates();
        // The general list is searched first, so an id present in both lists resolves to the
        // general entry. A result of null means no template has that id.
        for (int i = 0; i < generals.size(); ++i) {
            TemplateConfig.Config config = generals.get(i);
            if (config == null) {
                continue;
            }
            if (TextUtils.equals(config.getId(), themeId)) {
                return config;
            }
        }

        List<TemplateConfig.Config> advanceds = advancedTemplates.getTemplates();
        for (int i = 0; i < advanceds.size(); ++i) {
            TemplateConfig.Config config = advanceds.get(i);
            if (config == null) {
                continue;
            }
            if (TextUtils.equals(config.getId(), themeId)) {
                return config;
            }
        }
        return null;
    }

    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException exception) {
            }
        }
    }

}

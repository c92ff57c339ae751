/*
 * Runs manager work on AsyncTask's shared thread pool and hands results to ManagerCallback in
 * onPostExecute, on the main thread. Each run method wraps one job in a private task: database
 * loads, server downloads, file downloads, local changes that queue an upload, draining the upload
 * queue, and user-data loads. Downloads that are equal to one already in progress are skipped
 * through managerDownloadList. User loads are limited to one at a time through userServer, and
 * uploads through uploadRunning. Only the synchronized handle methods change the download list and
 * the user fields.
 */
package com.selraria.e2.service.manager;

import android.os.AsyncTask;

import com.selraria.e2.service.alarm.UploadTimer;
import com.selraria.e2.service.manager.helper.download.ManagerDownload;
import com.selraria.e2.service.manager.helper.modify.ManagerModify;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.server.chart.Loader;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseManager {

    /**
     * Entries are added from doInBackground on a pool thread and removed in onPostExecute on the
     * main thread, so every access goes through a synchronized method.
     */
    private volatile List<ManagerDownload> managerDownloadList = new ArrayList<>();
    /**
     * Set in Upload.onPreExecute and cleared in its onPostExecute, both on the thread that started
     * the task.
     */
    private boolean uploadRunning;

    /**
     * Non-null exactly while a LoadUserData task is between onPreExecute and onPostExecute, which
     * is what blocks a second user load.
     */
    private ServerService userServer;
    /**
     * Manager type of the running user load, exposed through getUserStack so callers can tell
     * which operation is in flight.
     */
    private BaseManagerType userStack;

    /**
     * Removal uses ManagerDownload.equals, so any equal request clears the entry.
     */
    private synchronized void handlePostExecuteDownload(ManagerDownload managerDownload) {
        managerDownloadList.remove(managerDownload);
    }

    /**
     * Called before the callback runs, so the callback itself may start a new user load.
     */
    private synchronized void handlePostExecuteUser() {
        userServer = null;
        userStack = null;
    }

    private synchronized void handlePreExecuteDownload(ManagerDownload managerDownload) {
        managerDownloadList.add(managerDownload);
    }

    private synchronized void handlePreExecuteUser(ServerService serverService) {
        userServer = serverService;
        userStack = serverService.getManagerType();
    }

    /**
     * Duplicate detection uses ManagerDownload.equals through contains, so two separate but equal
     * request objects count as the same download.
     */
    private synchronized boolean shouldRunDownload(ManagerDownload managerDownload) {
        //do not start download if there is the same download in progress
        return !managerDownloadList.contains(managerDownload);
    }

    private boolean shouldRunUser() {
        //do not start user if it running
        return userServer == null;
    }

    /**
     * Null when no user load is running.
     */
    public BaseManagerType getUserStack() {
        return userStack;
    }

    <E> void runDbLoad(ManagerCallback<E> managerCallback, Loader<E> loader) {
        // Database loads have no duplicate check; every call starts its own task.
        LoadDbData<E> task = new LoadDbData<>(managerCallback, loader);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    <E> void runDownload(ManagerDownload<E> managerDownload, ManagerCallback<E> callback) {
        Download<E> task = new Download<>(callback, managerDownload);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void runFile(ServerService<Boolean> serverService) {
        // The Boolean result is discarded, and no callback is ever informed.
        DownloadFile task = new DownloadFile(serverService);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    void runModify(ManagerModify managerModify, ManagerCallback<Boolean> callback) {
        Modify task = new Modify(callback, managerModify);
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void runUpload() {
        // executeOnExecutor runs onPreExecute before it returns, so a second call right after the
        // first on the same thread already sees true and is skipped.
        if (!uploadRunning) {
            Upload task = new Upload();
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    <E> void runUser(ServerService<E> serverService, ManagerCallback<E> callback) {
        // A request made while another user load is running is dropped, and its callback is never
        // called.
        if (shouldRunUser()) {
            LoadUserData<E> task = new LoadUserData<>(callback, serverService);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private class LoadDbData<E> extends AsyncTask<Void, Void, E> {

        private ManagerCallback<E> managerCallBack;
        private Loader<E> loader;

        public LoadDbData(ManagerCallback<E> managerCallBack, Loader<E> loader) {
            this.managerCallBack = managerCallBack;
            this.loader = loader;
        }

        @Override
        protected E doInBackground(Void... voids) {
            return loader.load();
        }

        @Override
        protected void onPostExecute(E data) {
            if (managerCallBack != null) {
                // The database path has no error object, so the callback always gets null as its
                // error.
                managerCallBack.onDataAvailable(data, null);
            }
        }

    }

    private class DownloadFile extends AsyncTask<Void, Void, Boolean> {

        private ServerService<Boolean> serverService;

        public DownloadFile(ServerService serverService) {
            this.serverService = serverService;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            return serverService.run();
        }

    }
    private class LoadUserData<E> extends AsyncTask<Void, Void, E> {

        private ManagerCallback<E> userDataCallBack;
        private ServerService<E> serverService;

        public LoadUserData(ManagerCallback<E> userDataCallBack, ServerService<E> serverService) {
            this.userDataCallBack = userDataCallBack;
            this.serverService = serverService;
        }

        @Override
        protected E doInBackground(Void... voids) {
            // Runs on a pool thread; the error read in onPostExecute comes from the same
            // ServerService afterwards.
            return serverService.run();
        }

        @Override
        protected void onPostExecute(E success) {
            // Cleared before the callback, so the callback sees no running user load.
            handlePostExecuteUser();
            if (userDataCallBack != null) {
                userDataCallBack.onDataAvailable(success, serverService.getError());
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the starting thread before doInBackground, so userServer is set
            // by the time runUser returns.
            handlePreExecuteUser(serverService);
        }

    }

    private class Download<E> extends AsyncTask<Void, E, E> {

        private ManagerCallback<E> managerCallback;
        private ManagerDownload<E> managerDownload;
        private boolean registered;

        Download(ManagerCallback<E> managerCallback, ManagerDownload<E> managerDownload) {
            this.managerCallback = managerCallback;
            this.managerDownload = managerDownload;
        }

        private void publish(E data) {
            if (managerCallback != null) {
                managerCallback.onDataAvailable(data, managerDownload.getServerError());
            }
        }

        @Override
        protected E doInBackground(Void... voids) {
            // Stays null when an equal download is already listed; the callback still fires with
            // null data and this request's server error.
            E data = null;
            if (shouldRunDownload(managerDownload)) {
                handlePreExecuteDownload(managerDownload);
                // Records that this task added the entry, so onPostExecute removes only an entry
                // it owns.
                registered = true;
                data = managerDownload.getData();
            }
            return data;
        }

        @Override
        protected void onPostExecute(E data) {
            super.onPostExecute(data);
            // Unregister before publishing so a callback that requests the same data again is not
            // treated as a duplicate. A skipped duplicate leaves the running download listed.
            if (registered) {
                handlePostExecuteDownload(managerDownload);
            }
            publish(data);
        }

    }

    private class Modify extends AsyncTask<Void, Void, Boolean> {

        private ManagerCallback<Boolean> managerCallback;
        private ManagerModify managerModify;

        Modify(ManagerCallback<Boolean> managerCallback, ManagerModify managerModify) {
            this.managerCallback = managerCallback;
            this.managerModify = managerModify;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // The local change comes first, then the pointer is queued under its upload type for a
            // later Upload task to send.
            managerModify.modifyLocale();
            ManagerUpload.addToStack(managerModify.getUploadType(), managerModify.getPointer());
            return true;
        }

        @Override
        protected void onPostExecute(Boolean data) {
            super.onPostExecute(data);
            if (managerCallback != null) {
                // Always reports true with no error once doInBackground has returned.
                managerCallback.onDataAvailable(true, null);
            }
        }

    }

    private class Upload extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Each stacked type is logged and its uploads call the server in list order; a type
            // with a null list is skipped. An empty stack stops the upload timer instead of
            // uploading.
            List<String> stack = ManagerUpload.getStack();
            if (stack.size() > 0) {
                for (String managerType : stack) {
                    LogManager.getInstance().logEvent("getStack: " + managerType);
                    List<ManagerUpload> managerUploadList = ManagerUpload.getManagerUploadByType(managerType);
                    if (managerUploadList != null) {
                        for (ManagerUpload managerUpload : managerUploadList) {
                            managerUpload.callServer();
                        }
                    }
                }
            } else {
                UploadTimer.getInstance().stopUploads();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);
            // Cleared after every run, including ones that found an empty stack, so the next
            // runUpload can start again.
            uploadRunning = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            uploadRunning = true;
        }

    }

}

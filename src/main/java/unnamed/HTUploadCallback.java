package unnamed;

import com.selsavan.scbusiness.node.SCBaseApi;
import com.selsavan.scnetwork.file.SCFileEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands an upload's result to the delegate its API keeps under the task id, with the files'
 * remote urls on success. The delegate is removed, so it hears once.
 */
public class HTUploadCallback implements UploadTask.Callback {

    private final SCBaseApi api;
    private final String taskId;

    public HTUploadCallback(SCBaseApi api, String taskId) {
        this.api = api;
        this.taskId = taskId;
    }

    @Override
    public void onUploadFinished(List<SCFileEntity> files, boolean success) {
        SCBaseApi.FileDelegate delegate = api.fileDelegates.remove(taskId);
        if (delegate == null) {
            return;
        }
        if (!success) {
            delegate.onUploadResult(taskId, false, null);
            return;
        }
        List<String> urls = new ArrayList<>();
        for (SCFileEntity file : files) {
            urls.add(file.getFileRemoteUrl());
        }
        delegate.onUploadResult(taskId, true, urls);
    }
}

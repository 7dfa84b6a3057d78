// Stands in for the OkGo-shaped HTTP library (not served): a request that carries a body (JSON text,
// form fields, or a multipart form with files).
package app.net.request;

import app.net.utils.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

@SuppressWarnings("unchecked")
public abstract class BodyRequest<T, R extends BodyRequest> extends BaseRequest<T, R> {

    protected String json;
    protected boolean multipart;
    protected final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();

    protected BodyRequest(String url, String statId) {
        super(url, statId);
    }

    /** Sends the text as an application/json body; form parameters are then not sent. */
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    public R isMultipart(boolean multipart) {
        this.multipart = multipart;
        return (R) this;
    }

    public R addFileParams(String key, List<File> files) {
        if (key != null && files != null) fileParams.computeIfAbsent(key, k -> new ArrayList<>()).addAll(files);
        return (R) this;
    }

    protected RequestBody body() {
        if (json != null) return RequestBody.create(MediaType.parse("application/json;charset=utf-8"), json);
        if (multipart || !fileParams.isEmpty()) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, String> e : params.entrySet()) builder.addFormDataPart(e.getKey(), e.getValue());
            for (Map.Entry<String, List<File>> e : fileParams.entrySet()) {
                for (File file : e.getValue()) {
                    if (file == null) continue;
                    builder.addFormDataPart(e.getKey(), file.getName(),
                            RequestBody.create(HttpUtils.guessMimeType(file.getName()), file));
                }
            }
            return builder.build();
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) builder.add(e.getKey(), e.getValue());
        return builder.build();
    }
}

package sdk.callback;

import java.util.Map;

import sdk.request.RequestModels;

/**
 * Submits a request, then exposes the resulting session identity through getResult.
 */
public interface RequestSender {
    void submitRequest(String url, long messageId, Map map, boolean enabled, RequestModels.PageviewMetadata metadata);

    RequestModels.SessionIdentity getResult();
}

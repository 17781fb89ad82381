/*
 * Contract for submitting a request with page-view metadata and reading back a session identity.
 */
package sdk.callback;

import java.util.Map;

import models.SessionModels;

public interface RequestSender {
    void submitRequest(String url, long messageId, Map<String, Object> map, boolean enabled, SessionModels.PageviewMetadata metadata);

    SessionModels.SessionIdentity getResult();
}

// Stand-in for the Facebook SDK's GraphResponse: the reply handed with a Graph API answer (the
// callers read only the answer's JSONObject). Not the real library.
package com.facebook;

public class GraphResponse {
    GraphResponse() {
    }
}

// Stand-in for Facebook's SDK (see FacebookSdk).
package com.facebook;

public class GraphResponse {
}

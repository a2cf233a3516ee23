// Stand-in for the Umeng update SDK's UpdateResponse (com.umeng.update, an update service that is
// not rebuilt): the stand-in check never finds an update, so none is ever filled.
package com.umeng.update;

public class UpdateResponse {
}

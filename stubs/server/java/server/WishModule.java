// Part of the API stand-in server: the endpoints of the wish area.
package server;

public class WishModule implements Module {
    @Override
    public void register(ApiServer s) {
    }
}

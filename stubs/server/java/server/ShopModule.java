// Part of the API stand-in server: the endpoints of the shop area.
package server;

public class ShopModule implements Module {
    @Override
    public void register(ApiServer s) {
    }
}

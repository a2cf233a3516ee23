// Part of the API stand-in server: the endpoints of the play area.
package server;

public class PlayModule implements Module {
    @Override
    public void register(ApiServer s) {
    }
}

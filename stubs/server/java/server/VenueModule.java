// Part of the API stand-in server: the endpoints of the venue area.
package server;

public class VenueModule implements Module {
    @Override
    public void register(ApiServer s) {
    }
}

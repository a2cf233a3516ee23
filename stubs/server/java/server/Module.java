// Part of the API stand-in server: one area of the API (shell, account, venue, ...), which
// registers its endpoints and loads its seed file.
package server;

public interface Module {
    /** Adds this area's handlers with s.on("module/action", ...) and loads its seed with s.store().load(...). */
    void register(ApiServer s);
}

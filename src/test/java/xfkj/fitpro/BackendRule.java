package xfkj.fitpro;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import server.BackendServer;
import xfkj.fitpro.api.HttpHelper;

/** Starts the backend replacement on a free port, in a folder of its own, and points the app at it for one test. */
public class BackendRule extends ExternalResource {
    /** The server's folder (its "mail" among others). */
    public final TemporaryFolder folder = new TemporaryFolder();
    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        folder.create();
        server = BackendServer.start(0, folder.getRoot());
        System.setProperty(HttpHelper.SERVER_PROPERTY, "http://localhost:" + server.getPort());
    }

    @Override
    protected void after() {
        System.clearProperty(HttpHelper.SERVER_PROPERTY);
        server.stop();
        folder.delete();
    }
}

/*
 * Stand-in for the ad server of the drift ad (an ad service, not rebuilt here), part of the local
 * server: /sigmob/ads answers an ad request with one ad for the placement asked, whose creative
 * /sigmob/creative/<crid>.gif is a small image in a colour taken from the crid.
 */
package localserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.UUID;

import javax.imageio.ImageIO;

public class SigmobRoutes implements LocalServer.Routes {

    private static final String CREATIVE = "/sigmob/creative/";

    @Override
    public LocalServer.Response answer(LocalServer.Request request) throws Exception {
        if (request.path.equals("/sigmob/ads")) {
            String placementId = new JSONObject(request.body).getString("placement_id");
            String crid = Integer.toHexString(placementId.hashCode());
            JSONObject ad = new JSONObject()
                    .put("adslot_id", placementId)
                    .put("crid", crid)
                    .put("material", new JSONObject().put("image_src",
                            "http://127.0.0.1:" + LocalServer.PORT + CREATIVE + crid + ".gif"));
            return LocalServer.Response.json(new JSONObject()
                    .put("request_id", UUID.randomUUID().toString())
                    .put("ads", new JSONArray().put(ad)).toString());
        }
        if (request.path.startsWith(CREATIVE) && request.path.endsWith(".gif")) {
            String crid = request.path.substring(CREATIVE.length(), request.path.length() - ".gif".length());
            int[] pixels = new int[64 * 64];
            Arrays.fill(pixels, crid.hashCode() & 0xffffff);
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            image.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "gif", out);
            return new LocalServer.Response(200, "image/gif", out.toByteArray());
        }
        return null;
    }
}

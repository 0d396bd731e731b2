// Stand-in for the app's mall server: image upload, serving the uploaded images and plain placeholders
// for the pictures the seed data names.
package mall;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Upload
{
	private Upload()
	{
	}

	static void register()
	{
		MallServer.route("/api/upload/uploadImg", Upload::upload);
		MallServer.route("/upload/", Upload::serve);
		MallServer.route("/img/", Upload::placeholder);
	}

	/** Keeps the multipart part "pic" in memory; Data is its URL on the host the client used. */
	static Object upload(Req req)
	{
		byte[] pic = req.file("pic");
		if (pic == null || pic.length == 0)
		{
			return Reply.fail(0, "没有收到图片");
		}
		String name = req.fileName("pic") == null ? "" : req.fileName("pic").toLowerCase();
		String ext = name.endsWith(".png") ? "png" : name.endsWith(".gif") ? "gif" : "jpg";
		String file = req.store().nextId() + "." + ext;
		req.store().uploads.put(file, pic);
		return Reply.ok(req.origin() + "/upload/" + file, "上传成功", 1);
	}

	static Object serve(Req req)
	{
		String file = req.path.substring("/upload/".length());
		byte[] data = req.store().uploads.get(file);
		if (data == null)
		{
			return Reply.notFound();
		}
		String type = file.endsWith(".png") ? "image/png" : file.endsWith(".gif") ? "image/gif" : "image/jpeg";
		return Reply.raw(type, data);
	}

	/** A picture named in the seed data, as one solid colour taken from its name's hash. */
	static Object placeholder(Req req) throws IOException
	{
		String file = req.path.substring("/img/".length());
		boolean png = file.endsWith(".png");
		if (!png && !file.endsWith(".jpg") || !req.store().data.toString().contains("/img/" + file))
		{
			return Reply.notFound();
		}
		BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Color c = Color.getHSBColor((file.hashCode() & 0xffff) / 65536f, 0.5f, 0.85f);
		for (int y = 0; y < img.getHeight(); y++)
		{
			for (int x = 0; x < img.getWidth(); x++)
			{
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, png ? "png" : "jpg", out);
		return Reply.raw(png ? "image/png" : "image/jpeg", out.toByteArray());
	}
}

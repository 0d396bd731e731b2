// Stand-in for the app's mall server: image upload and serving the uploaded images.
package mall;

final class Upload
{
	private Upload()
	{
	}

	static void register()
	{
		MallServer.route("/api/upload/uploadImg", Upload::upload);
		MallServer.route("/upload/", Upload::serve);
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
}

// Stand-in for the app's mall server: one endpoint's work.
package mall;

public interface Handler
{
	/** Answers one request; the result is a Reply map, Reply.html/raw, or any object written as JSON. */
	Object handle(Req req) throws Exception;
}

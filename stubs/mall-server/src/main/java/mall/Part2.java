// Stand-in for the app's mall server: registers the modules of part 2 (owned by helper "server2").
package mall;

final class Part2
{
	static void register()
	{
		Addresses.register();
		Carts.register();
		Orders.register();
		Favourites.register();
		Comments.register();
		Complaints.register();
		IdCards.register();
		ShowOrders.register();
		RedPackets.register();
	}
}

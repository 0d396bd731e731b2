// Stand-in for the app's mall server: registers the shopping modules (addresses, carts, orders, ...).
package mall;

final class ShoppingModules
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

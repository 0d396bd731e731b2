package com.obroza.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.obroza.live.biz.NetBiz;
import com.obroza.live.entity.AddOrderEntity;
import com.obroza.live.entity.AddOrderResultEntity;
import com.obroza.live.entity.OrderEntity;
import com.obroza.live.entity.ResultEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Issue 4, the order calls the screens of OrderJobsTest and PrizeDrawJobsTest do not reach, through
 * NetBiz: an order's refusals before it is paid and shipped, the unused unpaid list, the duobao
 * cancel and the winners of a draw not yet run.
 */
@RunWith(RobolectricTestRunner.class)
public class StandInPartTwoTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.startMall();
		assertEquals("1001", NetBiz.login("13800000001", "123456"));
	}

	@Test
	public void unpaidOrderRefusalsAndLists() throws Exception {
		assertEquals("请填写收货地址", NetBiz.addOrderLive(order(102, 1021, 0, "")).getDescript());
		assertEquals("库存不足", NetBiz.addOrderLive(order(104, 1043, 601, "上海")).getDescript());

		ResultEntity ret = NetBiz.addOrderLive(order(106, 1062, 601, "上海市上海市浦东新区世纪大道100号8楼"));
		AddOrderResultEntity made = new Gson().fromJson(ret.getData().toString(), AddOrderResultEntity.class);
		assertEquals(149f, made.getPayMoney(), 0.001);
		boolean listed = false;
		for (OrderEntity o : NetBiz.getUnPayList(1, 1)) {
			listed |= o.getOrderId() == made.getOrderId() && o.getOrderState() == 1;
		}
		assertTrue(listed);
		OrderEntity detail = NetBiz.getOrderDetail(made.getOrderId());
		assertEquals("樱语 丝绒口红", detail.getProductName());
		assertEquals(0, detail.getPayStatus());

		assertNull(NetBiz.getExpressInfo(made.getOrderId()));
		assertEquals("订单未发货，不能签收", NetBiz.signOrder(made.getOrderId()).getDescript());
		assertEquals("该订单不能申请退款", NetBiz.refundByUser(made.getOrderId()).getDescript());
		assertEquals("订单未完成，不能评价",
				NetBiz.orderSubmitComment(made.getOrderId(), "好", 106, 5, 5, 5).getDescript());
		assertEquals("该订单不能投诉",
				NetBiz.submitOrderComplain(made.getOrderId(), 106, "退款", "未发货", 2).getDescript());

		assertEquals("订单已支付，不能取消", NetBiz.CancelByDuobao(509).getDescript());
		assertEquals(0, NetBiz.GetPrizeWinList(0, 107).size());
	}

	private static AddOrderEntity order(int productId, int skuId, int addressId, String address) {
		AddOrderEntity e = new AddOrderEntity();
		e.setAddressId(addressId);
		e.setAddress(address);
		e.setProductCount(1);
		e.setProductId(productId);
		e.setProductSkuId(skuId);
		e.setUserMobile("13800000001");
		e.setUserName("小明");
		e.setInvoiceContent("无需发票");
		e.setInvoiceHeader("无");
		e.setInvoiceType(1);
		return e;
	}
}

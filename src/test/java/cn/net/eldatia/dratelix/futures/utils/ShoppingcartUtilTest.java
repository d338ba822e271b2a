/*
 * Runs under Robolectric and checks the counts that the cart singleton's add, delete, setcount,
 * getitemcount and clear return, then resets shared state after each test.
 */
package cn.net.eldatia.dratelix.futures.utils;

import static org.junit.Assert.assertEquals;

import cn.net.dratelix.pdu.TestSupport;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingcartUtilTest {

    @After
    public void tearDown() throws Exception {
        TestSupport.reset(null);
        // The private static shoppingcart field is set to null by reflection, so the cart
        // singleton does not carry this test's items into the next test.
        Field cart = ShoppingcartUtil.class.getDeclaredField("shoppingcart");
        cart.setAccessible(true);
        cart.set(null, null);
    }

    @Test
    public void theCartCountsItsItemsThroughAddDeleteSetcountAndClear() {
        ShoppingcartUtil cart = ShoppingcartUtil.getInstance();
        assertEquals(1, cart.add("a"));
        assertEquals(2, cart.add("b"));
        cart.setcount("b", 3);
        assertEquals(3, cart.getitemcount("b"));
        assertEquals(0, cart.getitemcount("c"));

        // delete and add are expected to return the number of distinct items, not the total
        // quantity: b is at 3, yet deleting a gives 1 and adding it back gives 2.
        assertEquals(1, cart.delete("a"));
        assertEquals(2, cart.add("a"));
        assertEquals(2, cart.getitems().size());
        cart.clear();
        assertEquals(0, cart.gettotalcount());
    }
}

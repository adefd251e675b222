/*
 * Tests the function and property objects built from beans through Identity. It covers methods and
 * properties looked up by name, reading and writing properties with and without an argument,
 * binding and composing arguments while keeping their order, and functions that read a variable
 * through the faces context.
 */
package org.jvnet.hifaces.function;

import java.util.HashMap;
import java.util.Map;

import org.apache.shale.test.base.AbstractJsfTestCase;
import org.jvnet.hifaces.binding.VariableFunction;
import org.jvnet.hifaces.function.impl.Identity;
import org.jvnet.hifaces.function.impl.Method2;
import org.jvnet.hifaces.function.impl.ValueBindingFunction;

public class FunctionsTest extends AbstractJsfTestCase {

	/**
	 * Fixture bean with only a getter.
	 */
	public static class Address {
		public String getCity() {
			return "Berlin";
		}
	}

	/**
	 * Fixture bean with a writable name, a read-only address, and a phone property indexed by an
	 * Integer.
	 */
	public static class Person {
		private String name = "Ann";
		private final Map<Integer, String> phones = new HashMap<Integer, String>();

		public Address getAddress() {
			return new Address();
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String greet(String other) {
			return name + " greets " + other;
		}

		public String getPhone(Integer index) {
			return phones.get(index);
		}

		public void setPhone(Integer index, String phone) {
			phones.put(index, phone);
		}
	}

	/**
	 * Joins its three arguments in order, so the result shows where each argument ended up.
	 */
	private static class Join extends Function3<String, String, String, String> {
		Join() {
			super(String.class);
		}

		public String call(String a, String b, String c) {
			return a + b + c;
		}
	}

	/**
	 * Counts its calls, so that a composed argument shows when it is computed.
	 */
	private static class Count extends Function0<String> {
		/**
		 * The counter grows by one on each call, so the digit in a result tells how many times the
		 * function has been called.
		 */
		int calls;

		Count() {
			super(String.class);
		}

		public String call() {
			return String.valueOf(++calls);
		}
	}

	private final Person person = new Person();

	public FunctionsTest(String name) {
		super(name);
	}

	public void testMethodAndPropertyChainsOnABean() throws Exception {
		// A method looked up by name gives a function typed by the method's return type, and
		// functions can be chained.
		Function0<Address> address = new Identity<Person>(person).method("getAddress");
		assertEquals(Address.class, address.getType());
		Function0<String> city = address.method("getCity");
		assertEquals(String.class, city.getType());
		assertEquals("Berlin", city.call());
		assertEquals("Berlin", address.property("city").getValue(facesContext));

		Property0<String> name = new Identity<Person>(person).property("name");
		assertEquals(String.class, name.getType(facesContext));
		assertFalse(name.isReadOnly(facesContext));
		name.setValue(facesContext, "Bob");
		assertEquals("Bob", person.getName());

		Property0<Address> readOnly = new Identity<Person>(person).property("address");
		// The address has only a getter, so the property is read-only and setting it throws
		// UnsupportedOperationException.
		assertTrue(readOnly.isReadOnly(facesContext));
		try {
			readOnly.setValue(facesContext, new Address());
			fail();
		} catch (UnsupportedOperationException ex) {
		}

		Function1<String, String> greet = new Identity<Person>(person).method("greet", String.class);
		assertEquals(String.class, greet.getType());
		// A method that returns nothing reports void.class as its type.
		assertEquals(void.class, new Method2(Person.class.getMethod("setPhone", Integer.class, String.class)).getType());
		assertEquals("Bob greets Cy", greet.bind("Cy").call());
		try {
			// Looking up a method that does not exist throws IllegalArgumentException.
			new Identity<Person>(person).method("fly");
			fail();
		} catch (IllegalArgumentException ex) {
		}
	}

	public void testPropertyWithAnArgument() throws Exception {
		Property1<String, Integer> phone = new Identity<Person>(person).property("phone", Integer.class);
		// Binding 1 fixes the index, so the property reads and writes phone 1.
		Property0<String> first = phone.bind(Integer.valueOf(1));
		first.setValue(facesContext, "123");
		assertEquals("123", person.getPhone(Integer.valueOf(1)));
		assertEquals("123", first.getValue(facesContext));

		// The index comes from another function, here the constant 2.
		Property0<String> composed = phone.compose(new Identity<Integer>(Integer.valueOf(2)));
		composed.setValue(facesContext, "456");
		assertEquals("456", composed.getValue(facesContext));
		assertEquals("456", person.getPhone(Integer.valueOf(2)));
	}

	public void testBindAndComposeKeepTheArgumentOrder() throws Exception {
		Join join = new Join();
		// bindN fixes argument N, and the remaining arguments keep their order. For example,
		// bind0("a") leaves (b, c), so a further bind1("c") fixes the last of them.
		assertEquals("abc", join.bind0("a").call("b", "c"));
		assertEquals("abc", join.bind1("b").call("a", "c"));
		assertEquals("abc", join.bind2("c").call("a", "b"));
		assertEquals("abc", join.bind0("a").bind1("c").call("b"));
		assertEquals("abc", join.bind0("a").bind("b", "c").call());
		assertEquals("abc", join.bind0("a").bind0("b").bind("c").call());

		Count count = new Count();
		// The shared counter runs from 1 to 7 over these calls. A composed function is therefore
		// called once on each call of the result, and never when it is composed.
		assertEquals("1bc", join.compose0(count).call("b", "c"));
		assertEquals("a2c", join.compose1(count).call("a", "c"));
		assertEquals("ab3", join.compose2(count).call("a", "b"));
		Function0<String> all = join.compose(new Identity<String>("a"), count, new Identity<String>("c"));
		assertEquals("a4c", all.call());
		// invoke with the faces context gives the same result as call.
		assertEquals("a5c", all.invoke(facesContext));
		assertEquals("a6c", join.bind2("c").compose(new Identity<String>("a"), count).invoke(facesContext, new Object[0]));
		assertEquals("a7c", join.bind0("a").compose1(new Identity<String>("c")).compose(count).call());
	}

	public void testVariablesThroughTheFacesContext() throws Exception {
		request.setAttribute("user", "Ann");
		// A variable function reads the request attribute "user", on its own or seen as a value
		// binding, as does a function wrapping the value binding #{user}.
		assertEquals("Ann", new VariableFunction<String>(String.class, "user").invoke(facesContext));
		assertEquals("Ann", new ValueBindingFunction(application.createValueBinding("#{user}")).call());
		assertEquals("Ann", new VariableFunction<String>(String.class, "user").asValueBinding().getValue(facesContext));
	}
}

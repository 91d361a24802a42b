package org.bukkit.inventory.meta;

import java.util.List;

/**
 * Stand-in for Bukkit's BookMeta: a book's pages.
 */
public class BookMeta {
	private final List<String> pages;

	public BookMeta(List<String> pages) {
		this.pages = pages;
	}

	public List<String> getPages() {
		return pages;
	}
}

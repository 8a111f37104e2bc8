/*
 * Holds the app's fixed data: full and short game titles, game image resources, the latency icons,
 * and one server table per game. The three per-game arrays share one index order, which matches
 * the game id ServerActivity receives. ServerActivity also picks a server table by that id.
 */
package com.sr.willilag;

public class Variables {

	/**
	 * Titles may embed a newline, so the first one spans two lines when shown.
	 */
	public String [] games = {
			"COUNTER STRIKE:" + "\n" + "GLOBAL OFFENSIVE",
			"DOTA 2",
			"LEAGUE OF LEGENDS",
			"WORLD OF TANKS",
			"WORLD OF WARPLANES",
			"WORLD OF WARSHIPS"};

	/**
	 * ServerActivity uses these as action bar titles, indexed by the passed game id.
	 */
	public String [] gamesShort = {
			"CS:GO",
			"DOTA 2",
			"LOL",
			"WOT",
			"WOWP",
			"WOWS"
	};

	public int [] gamesImages = {
			R.drawable.gameimgcsgo,
			R.drawable.gameimgdota,
			R.drawable.gameimglol,
			R.drawable.gameimgwot,
			R.drawable.gameimgwowp,
			R.drawable.gameimgwows
	};
	/**
	 * The server list picks these by index: 0 under 100ms, 1 under 200, 2 under 1000, and 4 for
	 * FAILED.
	 */
	public int [] latencyImages = {
			R.drawable.latencybggreen,
			R.drawable.latencybgyellow,
			R.drawable.latencybgred,
			R.drawable.latencybggray,
			R.drawable.latencybgblack
	};
	/**
	 * Column 0 of each row is the label shown in the list, and column 1 is the host name or IP
	 * literal that is resolved and pinged. Row order gives the position passed on to
	 * DetailActivity.
	 */
	public String[][] dotaServerIPS = {
			{"DUBAI","dxb.valve.net"},
			{"EUROPE EAST 1","vie.valve.net"},
			{"EUROPE EAST 2","185.25.182.1"},
			{"EUROPE WEST 1","lux.valve.net"},
			{"EUROPE WEST 2","146.66.158.1"},
			{"INDIA","116.202.224.146"},
			{"PERU","191.98.144.1"},
			{"RUSSIA\u00a01","sto.valve.net"},
			{"RUSSIA\u00a02","185.25.180.1"},
			{"SE ASIA 1","sgp-1.valve.net"},
			{"SE ASIA 2","sgp-2.valve.net"},
			{"SOUTH AFRICA 2","197.80.200.1"},
			{"SOUTH AFRICA 3","197.84.209.1"},
			{"SOUTH AFRICA 4","196.38.180.1"},
			{"SOUTH AMERICA 1","gru.valve.net"},
			{"SOUTH AMERICA 2","209.197.25.1"},
			{"SOUTH AMERICA 3","209.197.29.1"},
			{"US EAST","iad.valve.net"},
			{"US WEST","eat.valve.net"}
	};
	public String[][] csgoServerIPS = {
			{"DUBAI","dxb.valve.net"},
			{"EUROPE EAST 1","vie.valve.net"},
			{"EUROPE EAST 2","185.25.182.1"},
			{"EUROPE WEST 1","lux.valve.net"},
			{"EUROPE WEST 2","146.66.158.1"},
			{"INDIA","116.202.224.146"},
			{"PERU","191.98.144.1"},
			{"RUSSIA\u00a01","sto.valve.net"},
			{"RUSSIA\u00a02","185.25.180.1"},
			{"SE ASIA 1","sgp-1.valve.net"},
			{"SE ASIA 2","sgp-2.valve.net"},
			{"SOUTH AFRICA 2","197.80.200.1"},
			{"SOUTH AFRICA 3","197.84.209.1"},
			{"SOUTH AFRICA 4","196.38.180.1"},
			{"SOUTH AMERICA 1","gru.valve.net"},
			{"SOUTH AMERICA 2","209.197.25.1"},
			{"SOUTH AMERICA 3","209.197.29.1"},
			{"US EAST","iad.valve.net"},
			{"US WEST","eat.valve.net"}			
	};
	/**
	 * The tables differ in length, and the list shows one row per entry.
	 */
	public String[][] lolServerIPS = {
			{"EUROPE NORDIC & EAST","104.160.142.3"},
			{"EUROPE WEST","104.160.141.3"},
			{"Latin America North","104.160.136.3"},		
			{"NORTH AMERICA","104.160.131.3"},
			{"OCEANIA","104.160.156.1"}
	};
	public String[][] wotServerIPS = {
			{"CHINA - CENTRAL/EAST","114.80.73.86"},
			{"CHINA - NORTH","221.192.143.171"},
			{"CHINA - SOUTH","183.61.253.44"},
			{"CHINA - SOUTHWEST/NORTHWEST ","61.188.177.45"},
			{"EUROPE 1","92.223.1.102"},
			{"EUROPE 2","185.12.240.140"},
			{"KOREA - SEOUL","121.78.67.11"},
			{"RUSSIA 1","178.20.235.129"},
			{"RUSSIA 2","178.20.235.30"},
			{"RUSSIA 3","login.p3.worldoftanks.net"},
			{"RUSSIA 4","92.223.38.61"},
			{"RUSSIA 5","login.p5.worldoftanks.net"},
			{"RUSSIA 6","login.p6.worldoftanks.net"},
			{"RUSSIA 7","login.p7.worldoftanks.net"},
			{"SINGAPORE 1","92.223.16.65"},
			{"US EAST","162.216.229.21"},
			{"US WEST","162.213.61.57"}
	};
	public String[][] wowpServerIPS = {
			{"EUROPE","login1.worldofwarplanes.eu"},
			{"NORTH AMERICA","162.216.228.20"},
			{"RUSSIA","178.20.235.108"}	
	};
	public String[][] wowsServerIPS = {
			{"ASIA","login1.worldofwarships.jp"},
			{"EUROPE","login1.worldofwarships.eu"},
			{"NORTH AMERICA","login1.worldofwarships.com"},
			{"RUSSIA","login1.worldofwarships.ru"}
	};
}

package com.syvavia.ekosdk.internal.data.dao;

/**
 * Room DAO of the per-user database (see UserDatabase).
 */
public abstract class EkoStreamSessionDao {
}
